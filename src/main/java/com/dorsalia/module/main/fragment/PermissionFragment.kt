/*
 * Builds a permission guide screen from two lists of keys passed in the arguments: function rows
 * and background rows. onCreate turns the keys into row definitions through permissionMap. It also
 * loads a ROM-specific JSON guide into commonPermissionAdapter, so it must run before any row is
 * bound. onViewCreated inflates one child view per row, in list order, and bindPermissionItem sets
 * each row's visibility, switch state and click action by key. onResume rebinds the existing
 * children by index, so switch states follow changes made in system settings.
 */
package com.dorsalia.module.main.fragment

import com.dorsalia.module.main.utils.CommonUtils
import android.os.Bundle
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import com.google.gson.Gson
import com.dorsalia.lib.instrument.permission.PermissionChecker
import com.dorsalia.lib.instrument.utils.FileExUtils
import com.dorsalia.lib.instrument.utils.RomUtils
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.module.main.R
import com.dorsalia.module.main.activity.VideoPlayActivity
import com.dorsalia.module.main.adapter.permission.CommonPermissionAdapter
import com.dorsalia.module.main.bean.permission.CommonPermission
import com.dorsalia.module.main.bean.permission.CommonPermissionList
import com.dorsalia.module.main.bean.permission.Permission
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.helloDaemon.BatteryOptimizeUtils
import com.dorsalia.module.main.manager.monitor.MonitorData
import com.dorsalia.module.main.manager.monitor.MonitorManager
import com.dorsalia.module.main.widget.ui.feedback.FeedbackConfig

class PermissionFragment : Fragment() {
  companion object

  /**
   * If the app is already exempt, the host activity is notified instead, which requires the host
   * to be a BaseActivity or the cast throws. Otherwise it asks for the exemption with the default
   * request code.
   */
  private fun requestBatteryOptimize(desc: String) {
    if (BatteryOptimizeUtils.isIgnoringBatteryOptimizations(requireActivity())) {
      (requireActivity() as BaseActivity).onBatteryOptimizationIgnored()
    } else {
      BatteryOptimizeUtils.requestIgnoreBatteryOptimizations(
          requireActivity(), desc, null, BatteryOptimizeUtils.defaultRequestCode())
    }
  }

  // Plays the lock-app guide video matching the device ROM
  private fun playGuideVideo() {
    // The first matching ROM check picks the video, and a device matching none gets the same URL
    // as the third branch.
    val url =
        when {
          RomUtils.isHuawei() -> "https://media.example/assets/video/android/app_lock_huawei.mp4"
          RomUtils.isOppo() -> "https://media.example/assets/video/android/app_lock_OPPO.mp4"
          RomUtils.isVivo() -> "https://media.example/assets/video/android/app_lock_VIVO.mp4"
          RomUtils.isMiui() -> "https://media.example/assets/video/android/app_lock_xiaomi.mp4"
          else -> "https://media.example/assets/video/android/app_lock_VIVO.mp4"
        }
    VideoPlayActivity.start(requireContext(), url)
  }

  /**
   * Looks up the first guide entry whose id equals p.value and hands the value and entry to the
   * adapter; when no entry matches, the click does nothing.
   */
  private fun updatePermission(p: Permission) {
    (this.commonPermissionAdapter.getData() as MutableList<CommonPermission>)
        .firstOrNull { it.id == p.value }
        ?.let {
          this.commonPermissionAdapter.onPermissionClick(p.value, it)
        }
  }

  /**
   * Each key equals its Item.permission, which is the value bindPermissionItem switches on. Only
   * the notification entry has isSwitch true, so it is the only function row that shows the
   * rl_func part.
   */
  private val permissionMap =
      mapOf(
          "PERMISSIONS_AUTO_START" to
              Item(
                  "PERMISSIONS_AUTO_START",
                  R.drawable.permission_auto_start,
                  "开机自动运行",
                  "",
                  false),
          "PERMISSIONS_OPEN_APP" to
              Item(
                  "PERMISSIONS_OPEN_APP",
                  R.drawable.permission_open_app,
                  "打开本机APP",
                  "图标功能",
                  false),
          "PERMISSIONS_NOTIFICATION" to
              Item(
                  "PERMISSIONS_NOTIFICATION",
                  R.drawable.permission_notification,
                  "获取通知信息",
                  "歌词功能",
                  true),
          "PERMISSIONS_SAVE_POWER" to
              Item(
                  "PERMISSIONS_SAVE_POWER",
                  R.drawable.permission_save_power,
                  "省电优化保护",
                  "",
                  false),
          "PERMISSIONS_CLEAR_PROTECT" to
              Item(
                  "PERMISSIONS_CLEAR_PROTECT",
                  R.drawable.permission_clear_protect,
                  "后台清理保护",
                  "",
                  false),
          "PERMISSIONS_MYSTERY_MODE_PROTECTION" to
              Item(
                  "PERMISSIONS_MYSTERY_MODE_PROTECTION",
                  R.drawable.permission_safe,
                  "神隐模式保护",
                  "",
                  false),
          "PERMISSIONS_POWER_CONSUMPTION_PROTECTION" to
              Item(
                  "PERMISSIONS_POWER_CONSUMPTION_PROTECTION",
                  R.drawable.permission_power,
                  "允许耗电保护",
                  "小米",
                  false),
          "PERMISSIONS_FEEDBACK" to
              Item(
                  "PERMISSIONS_FEEDBACK",
                  R.drawable.permission_feedback,
                  "插件问题反馈",
                  "",
                  false))

  /**
   * Follows the order of the funcList argument, and a key listed twice is added twice.
   */
  private val funcPermissions = arrayListOf<Item>()

  private val backPermissions = arrayListOf<Item>()

  /**
   * Set at the end of onCreate. setPermissionVisibility and updatePermission read it, so binding a
   * row before onCreate would throw.
   */
  private lateinit var commonPermissionAdapter: CommonPermissionAdapter

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Keys missing from permissionMap are dropped. For example, funcList
    // ["PERMISSIONS_NOTIFICATION", "X"] yields one row. Missing arguments or lists leave both row
    // lists empty.
    this.arguments?.let { it ->
      it.getStringArrayList("funcList")?.forEach {
        permissionMap[it]?.apply { funcPermissions.add(this) }
      }
      it.getStringArrayList("backList")?.forEach {
        permissionMap[it]?.apply { backPermissions.add(this) }
      }
    }
    // The first matching ROM check wins; any other device falls back to the generic guide file.
    val fileName =
        when {
          RomUtils.isMiui() -> "permission_guide_miui.json"
          RomUtils.isHuawei() -> "permission_guide_emui.json"
          RomUtils.isVivo() -> "permission_guide_vivo.json"
          RomUtils.isOppo() -> "permission_guide_oppo.json"
          else -> "permission_guide_all.json"
        }
    val json = FileExUtils.readAssetText(requireContext(), fileName)
    // Gson returns null for empty input, so permissionList is nullable and is read with safe
    // calls.
    val permissionList: CommonPermissionList? = Gson().fromJson(json, CommonPermissionList::class.java)
    val special = permissionList?.special
    val normal = permissionList?.normal
    val commonPermissionList: MutableList<CommonPermission> = ArrayList()
    // Both sections must be present; if either is null the list stays empty, and every row gated
    // by setPermissionVisibility is then hidden.
    if (normal != null && special != null) {
      for (commonPermission in normal) {
        commonPermissionList.add(commonPermission)
      }
      // Special permissions are placed in front of the normal ones
      for (commonPermission in special) {
        // Inserting each entry at index 0 reverses the special order. Special [A, B] with normal
        // [C] gives [B, A, C].
        commonPermissionList.add(0, commonPermission)
      }
    }
    commonPermissionAdapter = CommonPermissionAdapter(requireContext(), commonPermissionList)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View? {
    // Only the empty container layout is inflated here; rows are added in onViewCreated.
    return inflater.inflate(R.layout.fragment_premission, container, false)
  }

  override fun onResume() {
    super.onResume()
    // view is null outside the view lifecycle. Rebinding re-reads the system state after the user
    // returns from a settings screen.
    view?.let { v ->
      rebindRows(v.findViewById(R.id.ll_func_permission), funcPermissions)
      rebindRows(v.findViewById(R.id.ll_back_permission), backPermissions)
    }
  }

  /**
   * Row i must be the child at index i, which onViewCreated ensures; getChildAt returns null past
   * the last child, so extra items are skipped.
   */
  private fun rebindRows(container: LinearLayout, items: List<Item>) {
    items.forEachIndexed { index, entry ->
      container.getChildAt(index)?.let { row -> bindPermissionItem(row, entry) }
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Clears any children the layout declares, so child indices line up with funcPermissions for
    // rebindRows.
    view.findViewById<LinearLayout>(R.id.ll_func_permission).removeAllViews()
    for (fp in funcPermissions) {
      // The parent is passed only for layout params; attachToRoot is false, and the row is added
      // explicitly below.
      val item: View =
          layoutInflater.inflate(
              R.layout.item_fragment_premission,
              view.findViewById<LinearLayout>(R.id.ll_func_permission),
              false)

      item.findViewById<ImageView>(R.id.iv_icon).setImageResource(fp.icon)

      item.findViewById<TextView>(R.id.tv_title).text = fp.title

      // Function rows show their description in tv_desc, while background rows use tv_back_desc.
      item.findViewById<TextView>(R.id.tv_desc).text = fp.desc

      if (fp.isSwitch) {
        item.findViewById<RelativeLayout>(R.id.rl_back).visibility = View.GONE
        item.findViewById<RelativeLayout>(R.id.rl_func).visibility = View.VISIBLE
      } else {
        item.findViewById<RelativeLayout>(R.id.rl_back).visibility = View.VISIBLE
        item.findViewById<RelativeLayout>(R.id.rl_func).visibility = View.GONE
      }

      // Binding happens before addView, and it may set the row to GONE. A GONE row stays a child,
      // so indices keep matching.
      bindPermissionItem(item, fp)
      view.findViewById<LinearLayout>(R.id.ll_func_permission).addView(item)
    }
    view.findViewById<LinearLayout>(R.id.ll_back_permission).removeAllViews()
    for (bp in backPermissions) {
      val item: View =
          layoutInflater.inflate(
              R.layout.item_fragment_premission,
              view.findViewById<LinearLayout>(R.id.ll_back_permission),
              false)

      item.findViewById<ImageView>(R.id.iv_icon).setImageResource(bp.icon)

      item.findViewById<TextView>(R.id.tv_title).text = bp.title

      item.findViewById<TextView>(R.id.tv_back_desc).text = bp.desc

      // Background rows always show the rl_back part, whatever isSwitch says.
      item.findViewById<RelativeLayout>(R.id.rl_back).visibility = View.VISIBLE
      item.findViewById<RelativeLayout>(R.id.rl_func).visibility = View.GONE
      bindPermissionItem(item, bp)
      view.findViewById<LinearLayout>(R.id.ll_back_permission).addView(item)
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  private fun PermissionFragment.bindPermissionItem(itemView: View, fp: Item) {
    // Every key in permissionMap has a branch. Rebinding on resume replaces the earlier listeners,
    // because setOnClickListener keeps only one listener per view.
    when (fp.permission) {
      "PERMISSIONS_NOTIFICATION" -> {
        // The switch state is read when the row is bound, and again on every resume.
        val switchStatus = if (PermissionChecker.isNotificationListenerEnabled(requireContext())) true else false
        itemView.findViewById<Switch>(R.id.sw_action).isChecked = switchStatus
        // When access is already granted, the click only shows a toast. Otherwise it reports the
        // event and opens the notification listener settings.
        itemView.setOnClickListener {
          if (PermissionChecker.isNotificationListenerEnabled(requireContext())) {
            ToastUtils.show("你已开启")
          } else {
            val monitorData: MonitorData =
                MonitorData.Builder()
                    .setEventId("diy_widget_guide_open_open_notification")
                    .build()
            MonitorManager.getInstance().report(requireContext(), monitorData)
            PermissionChecker.openNotificationListenerSettings(requireContext())
          }
        }

        // The same handler is set on the Switch itself, since a clickable Switch handles its own
        // clicks instead of passing them to the row.
        itemView.findViewById<Switch>(R.id.sw_action).setOnClickListener {
          if (PermissionChecker.isNotificationListenerEnabled(this.requireContext())) {
            ToastUtils.show("你已开启")
          } else {
            val monitorData: MonitorData =
                MonitorData.Builder()
                    .setEventId("diy_widget_guide_open_open_notification")
                    .build()
            MonitorManager.getInstance().report(requireContext(), monitorData)
            PermissionChecker.openNotificationListenerSettings(requireContext())
          }
        }
      }
      "PERMISSIONS_OPEN_APP" -> {
        // The row is hidden when the loaded guide has no BACKGROUND_POP entry.
        setPermissionVisibility(Permission.BACKGROUND_POP, itemView)
        itemView.setOnClickListener {
          MonitorManager.getInstance()
              .report(
                  this.requireContext(),
                  MonitorData.Builder()
                      .setEventId("plug_guider_permissions_click")
                      .setLabel("后台弹出")
                      .setExtra(RomUtils.getRomName())
                      .build())
          updatePermission(Permission.BACKGROUND_POP)
          // The switch is checked on every click without reading any system state, and this branch
          // never resets it on rebind.
          itemView.findViewById<Switch>(R.id.sw_action).isChecked = true
        }
      }
      "PERMISSIONS_SAVE_POWER" -> {
        // The checked state mirrors the current battery exemption each time the row is bound.
        val switchStatus = if (BatteryOptimizeUtils.isIgnoringBatteryOptimizations(requireActivity())) true else false
        itemView.findViewById<Switch>(R.id.sw_action).isChecked = switchStatus
        itemView.setOnClickListener {
          if (BatteryOptimizeUtils.isIgnoringBatteryOptimizations(requireActivity())) {
            ToastUtils.show("你已开启")
          } else {
            val monitorData: MonitorData =
                MonitorData.Builder()
                    .setEventId("diy_widget_guide_open_battery_optimize")
                    .build()
            MonitorManager.getInstance().report(requireContext(), monitorData)
            // The exemption was just checked as missing, so requestBatteryOptimize takes its
            // request path here.
            requestBatteryOptimize("插件正常运行")
          }
        }
      }
      "PERMISSIONS_CLEAR_PROTECT" -> {
        itemView.setOnClickListener {
          MonitorManager.getInstance()
              .report(
                  this.requireContext(),
                  MonitorData.Builder()
                      .setEventId("plug_guider_lock_app_click")
                      .setLabel("lock-app")
                      .setExtra(RomUtils.getRomName())
                      .build())
          // This row has no visibility check, so it shows whenever its key was passed in.
          playGuideVideo()
        }
      }
      "PERMISSIONS_MYSTERY_MODE_PROTECTION" -> {
        setPermissionVisibility(Permission.GOD, itemView)
        itemView.setOnClickListener { updatePermission(Permission.GOD) }
      }
      "PERMISSIONS_POWER_CONSUMPTION_PROTECTION" -> {
        setPermissionVisibility(Permission.BATTERY_PROTECT_FOR_PLUG, itemView)
        val desc = RomUtils.getRomName()
        // Replaces the description set in onViewCreated with the ROM name, each time the row is
        // bound.
        itemView.findViewById<TextView>(R.id.tv_back_desc).text = desc
        itemView.setOnClickListener { updatePermission(Permission.BATTERY_PROTECT_FOR_PLUG) }
      }
      "PERMISSIONS_AUTO_START" -> {
        setPermissionVisibility(Permission.SELFSTARTFORPLUG, itemView)
        itemView.setOnClickListener { updatePermission(Permission.SELFSTARTFORPLUG) }
      }
      "PERMISSIONS_FEEDBACK" -> {
        itemView.setOnClickListener {
          MonitorManager.getInstance()
              .report(
                  this.requireContext(),
                  MonitorData.Builder()
                      .setEventId("plug_guider_feedback_click")
                      .setLabel("feedback")
                      .setExtra(RomUtils.getRomName())
                      .build())
          // Opens the page from FeedbackConfig.getFeedbackUrl in the current context.
          CommonUtils.openWebPage(this.requireContext(), FeedbackConfig.getFeedbackUrl())
        }
      }
    }
  }

  // Shows the item only when the guide list contains the given permission
  private fun setPermissionVisibility(p: Permission, view: View) {
    // Runs a linear search of the adapter data for an id equal to p.value; the cast requires
    // getData to return a MutableList.
    val permission = (this.commonPermissionAdapter.getData() as MutableList<CommonPermission>).find { it.id == p.value }
    // GONE removes the row from layout but keeps it as a child, so the index matching in
    // rebindRows still holds.
    view.visibility = if (permission != null) View.VISIBLE else View.GONE
  }

  /**
   * Holds one row's definition: its key, icon, title, description and isSwitch, which picks the
   * switch-style layout for function rows.
   */
  data class Item(
    val permission: String,
    @DrawableRes val icon: Int,
    val title: String,
    val desc: String,
    val isSwitch: Boolean,
  )
}
