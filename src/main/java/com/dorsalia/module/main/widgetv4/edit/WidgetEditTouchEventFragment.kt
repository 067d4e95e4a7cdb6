/*
 * Edits a widget's touch event as a list of up to three rows: the event type, the action for that
 * type, and a preview. Each choice is written straight into properties.touchEvent.
 * updateTouchEventItems and updateTouchViewItem then add or remove rows in adapter.items so the
 * list matches the current type and action. For apps, the action row first loads installed
 * launchable apps on an IO coroutine and reopens itself on the main thread once the cached lists
 * are filled. The preview row broadcasts the current touch event to NewWidgetClickReceiver.
 */
package com.dorsalia.module.main.widgetv4.edit

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.dorsalia.module.main.R
import com.dorsalia.module.main.adapter.ViewHolder
import com.dorsalia.module.main.bean.AppInfo
import com.dorsalia.module.main.fragment.AppIconListFragment
import com.dorsalia.module.main.view.pop.AppIconSelectDialog
import com.dorsalia.module.main.widgetv4.NewWidgetClickReceiver
import com.dorsalia.module.main.widgetv4.edit.dialog.DialogHelper
import com.dorsalia.module.main.widgetv4.helper.ClickActionCodes
import com.dorsalia.module.main.widgetv4.helper.MediaControlCodes
import com.dorsalia.module.main.widgetv4.helper.TouchEventAction
import com.dorsalia.module.main.widgetv4.helper.TouchEventType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WidgetEditTouchEventFragment : BaseWidgetSettingsListFragment() {

    /**
     * Set only after getAppList has filled the two lists. While it is false, showAppListDialog
     * starts a load instead of opening the dialog. If buildAppList throws, it stays false, so the
     * next tap tries again.
     */
    private var appListLoaded = false
    /**
     * Cached app lists, split by AppInfo.isUser. The selection callback indexes into whichever
     * list matches its isUser flag, so these must be the same lists that are passed to the dialog.
     */
    private val userAppList = ArrayList<AppInfo>()
    private val systemAppList = ArrayList<AppInfo>()

    /**
     * Builds the first set of rows from the stored state: the type row always, the action row once
     * a type is set, and the preview row once an action is also set. For example, type MUSIC with
     * action NONE gives touch_type and touch_action only.
     */
    override fun getItemList(): List<Pair<String, Int>> {
        return ArrayList<Pair<String, Int>>().apply {
            add(Pair("touch_type", 1))
            if (properties.touchEvent.type != TouchEventType.NONE) {
                add(touchActionPair)
                if (properties.touchEvent.action != TouchEventAction.NONE) add(
                    touchViewPair
                )
            }
        }
    }

    override fun bindButtonItem(holder: ViewHolder?, pair: Pair<String, Int>?, position: Int) {
        val tvTitle = holder?.getView<TextView>(R.id.property_type_name)
        val btn = holder?.getView<Button>(R.id.btn_change_main_property)
        val iconView = holder?.getView<ImageView>(R.id.property_icon)
        when (pair?.first) {
            "touch_type" -> {
                iconView?.setImageResource(R.drawable.widgetv3_click_icon)
                // types and names are parallel arrays built from the same list, so one dialog
                // index picks both the code and its label.
                val codes = ClickActionCodes.actionList
                val types = codes.map { it.first }.toTypedArray()
                val names = codes.map { it.second }.toTypedArray()
                tvTitle?.text = "类型"
                btn?.text = names[types.indexOf(properties.touchEvent.type)]
                btn?.setOnClickListener {
                    DialogHelper.showListDialog(requireContext(), "选择动作类型", names) { index: Int ->
                        if (types[index] != properties.touchEvent.type) {
                            properties.touchEvent.name = "请选择"
                            properties.touchEvent.action = TouchEventAction.NONE
                        }
                        properties.touchEvent.type = types[index]
                        btn.text = names[index]
                        // Rebuilds the rows after the new type is stored, because which rows
                        // appear depends on it.
                        updateTouchEventItems()
                    }
                }
            }
            "touch_action" -> {
                tvTitle?.text = "动作"
                iconView?.setImageResource(R.drawable.widgetv3_click_icon)
                // The generic title and icon set just above stay in place for any type not matched
                // here.
                when (properties.touchEvent.type) {
                    TouchEventType.APP -> {
                        tvTitle?.text = "应用"
                        iconView?.setImageResource(R.drawable.widgetv3_touch_event_app)
                    }
                    TouchEventType.MUSIC -> {
                        tvTitle?.text = "音乐"
                        iconView?.setImageResource(R.drawable.widgetv3_touch_event_music)
                    }
                    TouchEventType.LINK -> {
                        tvTitle?.text = "链接"
                        iconView?.setImageResource(R.drawable.widgetv3_touch_event_link)
                    }
                    TouchEventType.SETTING -> {
                        tvTitle?.text = "设置"
                        iconView?.setImageResource(R.drawable.widgetv3_touch_event_settings)
                    }
                }
                btn?.text = properties.touchEvent.name
                // Binding this row also writes the fixed action and name for HIDE and for
                // unknown types.
                showTouchActionDialog(btn)
            }
            "touch_view" -> {
                iconView?.setImageResource(R.drawable.widgetv3_touch_action_preview)
                tvTitle?.text = "预览"
                btn?.text = "动作预览"
                btn?.setOnClickListener {
                    // Explicit broadcast to NewWidgetClickReceiver that carries the current name,
                    // type, action and uri as extras, so the receiver acts on the event as it is
                    // set up at this moment.
                    val intent = Intent(context, NewWidgetClickReceiver::class.java)
                    intent.action = "ACTION_TOUCH_EVENT"
                    intent.putExtra("touch_event_name", properties.touchEvent.name)
                    intent.putExtra("touch_event_type", properties.touchEvent.type)
                    intent.putExtra("touch_event_action", properties.touchEvent.action)
                    intent.putExtra("touch_event_uri", properties.touchEvent.uri)
                    requireContext().sendBroadcast(intent)
                }
            }
        }
    }

    /**
     * Each picker callback below writes the action, the name and, where needed, the uri. It then
     * calls updateTouchViewItem so the preview row matches the new action.
     */
    private fun showTouchActionDialog(btn: Button?) {
        when (properties.touchEvent.type) {
            TouchEventType.APP -> {
                btn?.setOnClickListener {
                    showAppListDialog()
                }
            }
            TouchEventType.LINK -> {
                // Shows the stored link when there is one, otherwise the default label.
                btn?.text =
                    if (properties.touchEvent.uri.isNotEmpty()) properties.touchEvent.uri else "打开链接"
                btn?.setOnClickListener {
                    DialogHelper.showInputDialog(requireContext(),
                        "链接",
                        properties.touchEvent.uri,
                        { result: String ->
                            properties.touchEvent.action = TouchEventAction.OPEN_LINK
                            properties.touchEvent.name = "打开链接"
                            properties.touchEvent.uri = result
                            btn.text = result
                            updateTouchViewItem()
                        })
                }
            }
            TouchEventType.HIDE -> {
                // HIDE has a fixed action, so no picker is attached.
                properties.touchEvent.action = TouchEventAction.SHOW_OR_HIDE
                properties.touchEvent.name = "显示/隐藏"
                btn?.text = properties.touchEvent.name
            }
            TouchEventType.MUSIC, TouchEventType.SETTING -> {
                // Both arrays are filled in list order, so dialog index i maps to types[i] and
                // names[i]. For example, picking the third entry stores entries[2].first as the
                // action and the label of entries[2] as the name.
                val types = ArrayList<Int>()
                val names: Array<String>
                if (properties.touchEvent.type == TouchEventType.MUSIC) {
                    val entries = MediaControlCodes.actionList
                    names = Array(entries.size) { "" }
                    entries.forEachIndexed { index, pair ->
                        names[index] = pair.second
                        types.add(pair.first)
                    }
                } else {
                    val entries = MediaControlCodes.settingsIntents
                    names = Array(entries.size) { "" }
                    entries.forEachIndexed { index, pair ->
                        names[index] = pair.second.first
                        types.add(pair.first)
                    }
                }
                btn?.setOnClickListener {
                    DialogHelper.showListDialog(requireContext(), "选择动作", names) { index: Int ->
                        properties.touchEvent.action = types[index]
                        properties.touchEvent.name = names[index]
                        if (properties.touchEvent.type == TouchEventType.SETTING) {
                            // The uri is read from settingsIntents at the same index. This lines
                            // up because, for SETTING, names was built from that list in order.
                            properties.touchEvent.uri = MediaControlCodes.settingsIntents[index].second.second
                        }
                        btn.text = properties.touchEvent.name
                        updateTouchViewItem()
                    }
                }
            }
            else -> {
                // NONE and unmatched types end up with no action and a fixed name.
                properties.touchEvent.action = TouchEventAction.NONE
                properties.touchEvent.name = "无"
                btn?.text = properties.touchEvent.name
            }
        }
    }

    /**
     * Rows are found with remove and contains, which compare Pair values, so any equal pair
     * matches these fields.
     */
    private val touchActionPair = Pair("touch_action", 1)
    private val touchViewPair = Pair("touch_view", 1)
    /**
     * update is false only when the caller sends its own notifyDataSetChanged afterwards.
     */
    private fun updateTouchViewItem(update: Boolean = true) {
        // Actions NONE and SHOW_OR_HIDE have nothing to preview, so the preview row is
        // removed for them.
        if (properties.touchEvent.action == TouchEventAction.NONE
            || properties.touchEvent.action == TouchEventAction.SHOW_OR_HIDE
        ) {
            adapter.items.remove(touchViewPair)
        } else {
            // Checked first so the preview row is never added twice.
            if (!adapter.items.contains(touchViewPair)) adapter.items.add(touchViewPair)
        }
        if (update) adapter.notifyDataSetChanged()
    }

    /**
     * NONE and HIDE leave only the type row. Every other type drops the preview row; if the action
     * row was missing, it is added and the preview row is checked again without a second notify.
     * Example: switching APP to LINK resets the action to NONE and the action row is already
     * present, so the list ends as type and action.
     */
    private fun updateTouchEventItems() {
        if (properties.touchEvent.type == TouchEventType.NONE || properties.touchEvent.type == TouchEventType.HIDE) {
            adapter.items.remove(touchActionPair)
            adapter.items.remove(touchViewPair)
        } else {
            adapter.items.remove(touchViewPair)
            if (!adapter.items.contains(touchActionPair)) {
                adapter.items.add(touchActionPair)
                updateTouchViewItem(false)
            }
        }
        adapter.notifyDataSetChanged()
    }


    /**
     * On first use this runs in two passes. getAppList loads the apps, sets appListLoaded and
     * calls back here on the main thread, which then takes the first branch.
     */
    private fun showAppListDialog() {
        if (appListLoaded) {
            val dialog = AppIconSelectDialog.newInstance(userAppList,
                systemAppList,
                object : AppIconListFragment.SelectOneCallback {
                    override fun onItemSelected(position: Int, isUser: Boolean) {
                        // The callback leaves the button alone. The notifyDataSetChanged in
                        // updateTouchViewItem rebinds the action row, and that rebind shows the
                        // new name.
                        val appInfo = if (isUser) userAppList[position] else systemAppList[position]
                        properties.touchEvent.action = TouchEventAction.OPEN_APP
                        properties.touchEvent.uri = appInfo.getPackageName()
                        properties.touchEvent.name = "打开${appInfo.name}"
                        updateTouchViewItem()
                    }
                })
            dialog.show((getFragmentContext() as FragmentActivity).supportFragmentManager, "AppIconListDialog")
            // Ends the loading indicator that getAppList started before the load.
            stopLoading()
        } else {
            getAppList()
        }
    }

    private fun getAppList() {
        showLoading()
        // The coroutine is tied to the view lifecycle, so it is cancelled when the view is
        // destroyed. On any exception, the handler only stops the loading indicator on the main
        // thread, and appListLoaded stays false.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, _ ->
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) { stopLoading() }
        }) {
            // The lists are filled only while both are empty, so a repeated load does not add
            // duplicates.
            if (userAppList.isEmpty() && systemAppList.isEmpty()) {
                val tempList = buildAppList(requireContext())
                tempList.forEach { appInfo ->
                    if (appInfo.isUser) userAppList.add(appInfo) else systemAppList.add(appInfo)
                }
            }
            appListLoaded = true
            // Switches back to the main thread before showing the dialog, because fragment
            // transactions must run there.
            withContext(Dispatchers.Main) { showAppListDialog() }
        }
    }

    // Installed packages that have a launcher entry; throws if the query fails
    private fun buildAppList(context: Context): List<AppInfo> {
        var list = ArrayList<AppInfo>()
        try {
            val packageManager = context.packageManager
            for (packageInfo in packageManager.getInstalledPackages(0)) {
                // Keeps only packages that can be started from a launcher;
                // getLaunchIntentForPackage returns null for the rest.
                if (packageManager.getLaunchIntentForPackage(packageInfo.packageName) != null) {
                    val appInfo = AppInfo()
                    val packageName = packageInfo.packageName
                    val applicationInfo = packageInfo.applicationInfo
                    val label = applicationInfo.loadLabel(packageManager).toString()
                    val icon = applicationInfo.loadIcon(packageManager)
                    appInfo.name = label
                    appInfo.packageName = packageName
                    appInfo.icon = icon
                    // FLAG_SYSTEM is bit 0, so the masked value is 0 or 1, and isUser is true
                    // exactly when that bit is clear.
                    appInfo.isUser = (applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 1
                    list.add(appInfo)
                }
            }
        } catch (e: Exception) {
            // Any failure is passed on, so callers get either every match or nothing.
            throw e
        }
        return list
    }
}
