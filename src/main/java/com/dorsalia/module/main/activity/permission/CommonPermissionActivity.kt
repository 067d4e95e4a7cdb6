/*
 * Shows a list of permission guide entries read from a JSON asset. start packs the requested
 * Permission values into the intent. loadPermissions parses the asset and puts the matching
 * special entries ahead of the normal ones. It then drops entries that do not apply on this device
 * through filterPermissions and hands the result to a RecyclerView adapter, which onResume rebinds
 * each time the screen comes back.
 */
package com.dorsalia.module.main.activity.permission

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.dorsalia.lib.instrument.utils.FileExUtils
import com.dorsalia.lib.instrument.utils.IntentUtils
import com.dorsalia.lib.instrument.utils.RomUtils
import com.dorsalia.module.main.R
import com.dorsalia.module.main.adapter.permission.CommonPermissionAdapter
import com.dorsalia.module.main.bean.permission.CommonPermission
import com.dorsalia.module.main.bean.permission.CommonPermissionList
import com.dorsalia.module.main.bean.permission.Permission
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.utils.StatusBarUtils

class CommonPermissionActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        com.dorsalia.lib.instrument.utils.ViewUtils.setTranslucent(this)
        com.dorsalia.lib.instrument.utils.ViewUtils.setDarkText(this)
        setContentView(R.layout.activity_common_permission)
        loadPermissions()
    }

    /**
     * Stays null when the asset lacks either section, so the refresh in onResume then does
     * nothing.
     */
    private var adapter: CommonPermissionAdapter? = null

    /**
     * Removes entries in place through the iterator, which avoids the
     * ConcurrentModificationException that removing from the list inside a for loop would throw.
     * Ids with no branch here are always kept.
     */
    private fun filterPermissions(commonPermissionList: MutableList<CommonPermission>) {

        val iterator = commonPermissionList.iterator()
        while (iterator.hasNext()) {
            when (iterator.next().id) {
                Permission.USAGE_STATS.value -> {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        iterator.remove()
                    }
                }
                Permission.BACKGROUND_POP.value -> {
                    // The background pop entry is hidden on any of the three restricted ROM
                    // checks; the screen lock entry below is hidden only on the first two.
                    if ((RomUtils.isRestrictedRom() || RomUtils.isOtherRestrictedRom() || RomUtils.isPopRestrictedRom())) {
                        iterator.remove()
                    }
                }
                Permission.TOP_VISIBLE.value -> {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        iterator.remove()
                    }
                }
                Permission.SCREEN_LOCK.value -> {
                    if (RomUtils.isRestrictedRom() || RomUtils.isOtherRestrictedRom()) {
                        iterator.remove()
                    }
                }
            }
        }
    }

    private fun loadPermissions() {
        // start never puts this extra, so screens opened through it always read the default asset.
        val assertName = intent?.extras?.getString("assert_name") ?: "permission_guide.json"
        val json = FileExUtils.readAssetText(this, assertName)
        // Gson yields null for empty input, which the safe calls below turn into an empty screen.
        val commonPermissionList = Gson().fromJson(json, CommonPermissionList::class.java)

        val special: List<CommonPermission>? = commonPermissionList?.special
        val normal: List<CommonPermission>? = commonPermissionList?.normal

        val permissions = intent?.extras?.getIntegerArrayList("permissions")

        val commonPermissionTmpList: MutableList<CommonPermission> = ArrayList()

        // Both sections must be present; if either is missing, no adapter is set and the list
        // stays blank.
        if (normal != null && special != null) {
            normal.forEach {
                commonPermissionTmpList.add(it)
            }

            // Each match is inserted at index 0, so special entries end up in reverse request
            // order ahead of all normal ones: permissions [A, B] give [B, A, normal...]. A
            // repeated id adds its entry more than once.
            permissions?.forEach { permissionId ->
                special.forEach {
                    if (permissionId == it.id) {
                        commonPermissionTmpList.add(0, it)
                    }
                }
            }

            // Filtering runs after merging, so it applies to requested special entries and normal
            // ones alike.
            filterPermissions(commonPermissionTmpList)

            adapter = CommonPermissionAdapter(this, commonPermissionTmpList)
            findViewById<RecyclerView>(R.id.rvPermission).layoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.rvPermission).adapter = adapter
        }
    }

    override fun onResume() {
        super.onResume()
        // Rebinds every row on each return to the foreground, so rows showing current state are
        // redrawn.
        adapter?.notifyDataSetChanged()
    }

    companion object {
        /**
         * Converts each Permission to its int value, which loadPermissions matches against entry
         * ids.
         */
        fun start(context: Context, vararg permissions: Permission) {
            val permissionValueList = ArrayList<Int>()
            permissions.forEach {
                permissionValueList.add(it.value)
            }
            val intent = Intent(context, CommonPermissionActivity::class.java)
            val bundle = Bundle()
            bundle.putIntegerArrayList("permissions", permissionValueList)
            intent.putExtras(bundle)
            IntentUtils.startActivity(context, intent)
        }
    }
}
