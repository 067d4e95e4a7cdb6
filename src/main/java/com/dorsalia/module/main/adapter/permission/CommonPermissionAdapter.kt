/*
 * Binds a list of CommonPermission rows into RecyclerView items, each showing a 1-based index, a
 * description and one grant button, and sends each click to a guide dialog or system settings
 * screen chosen by permission id and RomUtils checks. convert fills a row, has updateButtonState
 * style the button from PermissionChecker results, then wires the click to onPermissionGrant.
 * Guide paths first show a PermissionDialog whose image is a drawable named in permission.guide,
 * and launch a Settings intent only on confirm. The grantButton field is shared state: the styling
 * helpers write to whichever button convert bound last, so convert must assign it before calling
 * updateButtonState.
 */
package com.dorsalia.module.main.adapter.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.widget.Button
import android.widget.TextView
import com.dorsalia.lib.instrument.permission.PermissionChecker
import com.dorsalia.lib.instrument.utils.RomUtils
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.module.main.R
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter
import com.dorsalia.module.main.adapter.ViewHolder
import com.dorsalia.module.main.bean.permission.CommonPermission
import com.dorsalia.module.main.bean.permission.Permission
import com.dorsalia.module.main.dialog.PermissionDialog
import com.dorsalia.module.main.manager.monitor.MonitorData
import com.dorsalia.module.main.manager.monitor.MonitorTracker
import com.dorsalia.module.main.utils.CommonUtils
import com.dorsalia.module.main.utils.PluginUtils

/**
 * 通用权限入口
 */
class CommonPermissionAdapter(context: Context, datas: List<CommonPermission>) : BaseRecyclerAdapter<CommonPermission>(context, R.layout.common_permission_item, datas) {
  /**
   * Reassigned on every convert call, so after binding it points at the last row bound, and the
   * state helpers restyle only that row's button.
   */
  private var grantButton: Button? = null
  /**
   * 电量保护已开启
   */
  private fun notifyBatteryProtectionEnabled() {
    // Casts mContext to Activity, so the adapter needs an Activity context or this throws
    // ClassCastException; the toast appears only when findPlugins returns an empty list.
    val plugs = PluginUtils.findPlugins(mContext as Activity, mContext.getString(R.string.diy_theme_normal_show), null)
    if (plugs.isNotEmpty()) return
    ToastUtils.show("已开启耗电保护")
  }

  /**
   * 点击查看
   */
  private fun showCheckoutButton() {
    // Used for permission ids that have no live check in updateButtonState; the button stays
    // enabled so the user can still open the guide.
    grantButton?.text = "点击查看"
    grantButton?.setBackgroundResource(R.drawable.bg_common_permission_checkout_enable)
    grantButton?.isEnabled = true
  }

  /**
   * 根据文件名获取资源id
   */
  private fun getDrawableId(name: String): Int {
    // getIdentifier returns 0 when no drawable of that name exists in this package, and that 0 is
    // passed on to PermissionDialog unchanged.
    return mContext.resources.getIdentifier(name, "drawable", mContext.packageName)
  }

  /**
   * 设置
   */
  private fun openSettings() {
    // Opens the top-level system settings rather than a page for this app; there is no try/catch,
    // so a launch failure reaches the caller.
    val intent: Intent = Intent(Settings.ACTION_SETTINGS)
    mContext.startActivity(intent)
  }

  /**
   * 悬浮窗权限
   */
  private fun isFloatWindowGranted(): Boolean {
    return PermissionChecker.canDrawOverlays(mContext)
  }

  private fun showGuideDialog(guide: String, onClick: () -> Unit) {
    // The guide string is a drawable name; onClick runs only from the dialog's confirm listener,
    // so closing the dialog any other way launches nothing.
    PermissionDialog.createWithDefaultBackground(mContext as Activity, getDrawableId(guide), object : PermissionDialog.OnConfirmListener {
      override fun onConfirm() {
        onClick()
      }
    }).show()
  }

  private fun isNotificationGranted(): Boolean {
    return PermissionChecker.isNotificationListenerEnabled(mContext)
  }

  /**
   * 应用权限设置
   */
  private fun openAppDetailsSettings() {
    val intent: Intent = Intent()
    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
    // The package-scheme URI built from this app's package name makes the details screen open on
    // this app.
    intent.data = Uri.fromParts("package", mContext.packageName, null)
    mContext.startActivity(intent)
  }

  private fun showOpenPermissionToast() {
    ToastUtils.show(mContext.resources.getString(R.string.qq_wallpaper_open_permission_to_set))
  }

  /**
   * 应用权限设置
   */
  fun openAppPermissionSettings() {
    val intent: Intent = Intent()
    val sdkVersion: Int = Build.VERSION.SDK_INT
    // Only API 23 to 25 get the overlay-permission screen; every other level gets the app details
    // page, e.g. SDK_INT 24 gives ACTION_MANAGE_OVERLAY_PERMISSION and SDK_INT 29 gives
    // ACTION_APPLICATION_DETAILS_SETTINGS.
    if (sdkVersion in 23..25) {
      intent.action = Settings.ACTION_MANAGE_OVERLAY_PERMISSION
    } else {
      intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
    }
    intent.data = Uri.fromParts("package", mContext.packageName, null)
    try {
      mContext.startActivity(intent)
    } catch (e: Exception) {
      showOpenPermissionToast()
    }
  }

  /**
   * 悬浮窗权限
   */
  private fun openOverlaySettings() {
    val intent: Intent = Intent()
    val sdkVersion: Int = Build.VERSION.SDK_INT
    // Same SDK split and toast fallback as openAppPermissionSettings; openFloatWindowPermission
    // reaches this one.
    if (sdkVersion in 23..25) {
      intent.action = Settings.ACTION_MANAGE_OVERLAY_PERMISSION
    } else {
      intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
    }
    intent.data = Uri.fromParts("package", mContext.packageName, null)
    try {
      mContext.startActivity(intent)
    } catch (e: Exception) {
      showOpenPermissionToast()
    }
  }

  /**
   * 悬浮窗权限
   */
  private fun openOverlayPermissionSettings() {
    val intent: Intent = Intent()
    val sdkVersion: Int = Build.VERSION.SDK_INT
    // Same SDK split and toast fallback again; openScreenLockPermission reaches this one.
    if (sdkVersion in 23..25) {
      intent.action = Settings.ACTION_MANAGE_OVERLAY_PERMISSION
    } else {
      intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
    }
    intent.data = Uri.fromParts("package", mContext.packageName, null)
    try {
      mContext.startActivity(intent)
    } catch (e: Exception) {
      showOpenPermissionToast()
    }
  }

  private fun openSettingsOrDetails() {
    // Huawei gets the general settings screen, and any other ROM gets this app's details page.
    if (RomUtils.isHuawei()) {
      openSettings()
    } else {
      openAppDetailsSettings()
    }
  }

  /**
   * 在其它应用上层显示
   */
  private fun openOverlayPermission() {
    // Below API 23 the method does nothing and gives no feedback.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      try {
        //android 6.0之前没有悬浮窗权限管控
        val intent: Intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
        // The resolver check runs before the package data is attached, and if nothing resolves the
        // method returns silently with no toast.
        if (CommonUtils.isIntentResolvable(mContext, intent)) {
          intent.data = Uri.parse("package:${mContext.packageName}")
          mContext.startActivity(intent)
        }
      } catch (e: Exception) {
        e.printStackTrace()
        ToastUtils.show(mContext.resources.getString(R.string.qq_wallpaper_open_window_permission_to_set))
      }
    }
  }

  /**
   * 使用情况权限
   */
  private fun openUsageStatsSettings() {
    // Below API 21 this returns without any feedback.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      return
    }
    val intent: Intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
    if (CommonUtils.isIntentResolvable(mContext, intent)) {
      //android 5.0之前没有使用情况权限管控
      intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
      mContext.startActivity(intent)
    } else {
      showOpenPermissionToast()
    }
  }

  private fun isUsageStatsGranted(): Boolean {
    return PermissionChecker.hasUsageStatsPermission(mContext)
  }

  /**
   * 使用情况权限
   */
  private fun openUsageStatePermission(permission: CommonPermission) {
    // Uses the vivo guide image on every ROM.
    showGuideDialog(permission.guide.vivo) { openUsageStatsSettings() }
  }

  /**
   * 后台弹出权限
   */
  private fun openBackgroundPopPermission(permission: CommonPermission) {
    // ROM checks run in order vivo, then MIUI; any other ROM skips the dialog and opens settings
    // directly.
    if (RomUtils.isVivo()) {
      showGuideDialog(permission.guide.vivo) { openAppPermissionSettings() }
    } else if (RomUtils.isMiui()) {
      showGuideDialog(permission.guide.miui) { openAppPermissionSettings() }
    } else {
      openAppPermissionSettings()
    }
  }

  /**
   * 上层界面
   */
  private fun openTopVisiblePermission(permission: CommonPermission) {
    if (RomUtils.isOppo()) {
      showGuideDialog(permission.guide.oppo) { openOverlayPermission() }
    } else if (RomUtils.isMiui() && (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1)) {
      showGuideDialog(permission.guide.miui) { openOverlayPermission() }
    } else {
      showGuideDialog(permission.guide.vivo) { openOverlayPermission() }
    }
  }

  /**
   * 悬浮窗权限
   */
  private fun openFloatWindowPermission(permission: CommonPermission) {
    // OPPO, Huawei and MIUI each get their own guide image, and any other ROM gets the vivo image.
    if (RomUtils.isOppo()) {
      showGuideDialog(permission.guide.oppo) { openOverlaySettings() }
    } else if (RomUtils.isHuawei()) {
      showGuideDialog(permission.guide.emui) { openOverlaySettings() }
    } else if (RomUtils.isMiui()) {
      showGuideDialog(permission.guide.miui) { openOverlaySettings() }
    } else {
      showGuideDialog(permission.guide.vivo) { openOverlaySettings() }
    }
  }

  private fun openGodPermission(permission: CommonPermission) {
    // Shows the miui guide image on every ROM; confirming runs the plugin at
    // PluginUtils.getPluginPath() and ignores what runPlugin returns.
    PermissionDialog.createWithDefaultBackground(mContext as Activity, getDrawableId(permission.guide.miui), object : PermissionDialog.OnConfirmListener {
      override fun onConfirm() {
        PluginUtils.runPlugin(mContext as Activity, "插件正常运行", null, PluginUtils.getPluginPath())
      }
    }).show()
  }

  /**
   * 开启通知权限
   */
  private fun openNotificationListenerSettings() {
    // Any failure is printed and turned into the generic open-permission toast.
    try {
      var intent: Intent? = null
      intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
        Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)
      } else {
        Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)
      }
      mContext.startActivity(intent)
    } catch (e: Exception) {
      e.printStackTrace()
      showOpenPermissionToast()
    }
  }

  private fun openScreenLockPermission(permission: CommonPermission) {
    // Vivo, MIUI and Meizu see their guide first; any other ROM goes straight to settings.
    if (RomUtils.isVivo()) {
      showGuideDialog(permission.guide.vivo) { openOverlayPermissionSettings() }
    } else if (RomUtils.isMiui()) {
      showGuideDialog(permission.guide.miui) { openOverlayPermissionSettings() }
    } else if (RomUtils.isMeizu()) {
      showGuideDialog(permission.guide.flyme) { openOverlayPermissionSettings() }
    } else {
      openOverlayPermissionSettings()
    }
  }

  /**
   * 打开自启动
   */
  private fun openSelfStartingPermission(permission: CommonPermission) {
    if (RomUtils.isOppo()) {
      showGuideDialog(permission.guide.oppo) { openSettingsOrDetails() }
    } else if (RomUtils.isHuawei()) {
      showGuideDialog(permission.guide.emui) { openSettingsOrDetails() }
    } else if (RomUtils.isMiui()) {
      showGuideDialog(permission.guide.miui) { openSettingsOrDetails() }
    } else {
      showGuideDialog(permission.guide.vivo) { openSettingsOrDetails() }
    }
  }

  /**
   * Only usage stats, top visible, float window and notification get a live check; top visible and
   * float window share the overlay check.
   */
  private fun updateButtonState(permissionId: Int) {
    if (permissionId == Permission.USAGE_STATS.value) {
      // On vivo at API 27 or lower the ROM test short-circuits, so the row always shows the enable
      // state even when granted; e.g. vivo on API 26 shows the enable state, while vivo on API 28
      // falls through to isUsageStatsGranted.
      if ((RomUtils.isVivo() && (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1)) || !isUsageStatsGranted()) {
        showEnableState()
      } else {
        showGrantedState()
      }
    } else if (permissionId == Permission.TOP_VISIBLE.value || permissionId == Permission.FLOAT_WINDOW.value) {
      if ((RomUtils.isVivo() && (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1)) || !isFloatWindowGranted()) {
        showEnableState()
      } else {
        showGrantedState()
      }
    } else if (permissionId == Permission.NOTIFICATION.value) {
      // Unlike the checks above, the notification row has no ROM exception.
      if (isNotificationGranted()) {
        showGrantedState()
      } else {
        showEnableState()
      }
    } else {
      // Ids such as BACKGROUND_POP or SELF_STARTING land here and always show the checkout state.
      showCheckoutButton()
    }
  }

  /**
   * 已开启
   */
  private fun showGrantedState() {
    grantButton?.text = "已开启"
    grantButton?.setBackgroundResource(R.drawable.bg_common_permission_selector)
    // Disabled so a granted row cannot be clicked again until it is rebound.
    grantButton?.isEnabled = false
  }

  /**
   * 点击开启
   */
  private fun showEnableState() {
    grantButton?.text = "点击开启"
    grantButton?.setBackgroundResource(R.drawable.bg_common_permission_selector)
    grantButton?.isEnabled = true
  }

  /**
   * Compares permissionId against each Permission value in turn; an id matching none of them does
   * nothing.
   */
  fun onPermissionGrant(permissionId: Int, commonPermission: CommonPermission) {
    if (permissionId == Permission.USAGE_STATS.value) {
      openUsageStatePermission(commonPermission)
    } else if (permissionId == Permission.BACKGROUND_POP.value) {
      openBackgroundPopPermission(commonPermission)
    } else if (permissionId == Permission.BATTERY_PROTECT.value) {
      notifyBatteryProtectionEnabled()
    } else if (permissionId == Permission.SELF_STARTING.value) {
      openSelfStartingPermission(commonPermission)
    } else if (permissionId == Permission.TOP_VISIBLE.value) {
      openTopVisiblePermission(commonPermission)
    } else if (permissionId == Permission.FLOAT_WINDOW.value) {
      openFloatWindowPermission(commonPermission)
    } else if (permissionId == Permission.SCREEN_LOCK.value) {
      openScreenLockPermission(commonPermission)
    } else if (permissionId == Permission.NOTIFICATION.value) {
      openNotificationListenerSettings()
    } else if (permissionId == Permission.GOD.value) {
      openGodPermission(commonPermission)
    } else if (permissionId == Permission.SELFSTARTFORPLUG.value) {
      if (RomUtils.isOppo()) {
        showGuideDialog(commonPermission.guide.oppo) { openSettingsOrDetails() }
      } else if (RomUtils.isHuawei()) {
        showGuideDialog(commonPermission.guide.emui) { openSettingsOrDetails() }
      } else if (RomUtils.isMiui()) {
        showGuideDialog(commonPermission.guide.miui) { openSettingsOrDetails() }
      } else {
        showGuideDialog(commonPermission.guide.vivo) { openSettingsOrDetails() }
      }
      // The Umeng event is sent as soon as the button is clicked, before the user confirms the
      // dialog, with the ROM name as its map value.
      MonitorTracker.getInstance().reportToUmeng(mContext, MonitorData.Builder().apply {
        setReportKey("plug_guider_permissions_click")
        setMapKey("自启动")
        setMapValue(RomUtils.getRomName())
      }.build())
    } else if (permissionId == Permission.BATTERY_PROTECT_FOR_PLUG.value) {
      // Vivo opens general settings and OPPO opens settings-or-details, each behind a guide; every
      // other ROM runs the plugin at once and shows the toast only if runPlugin returns an empty
      // list.
      if (RomUtils.isVivo()) {
        showGuideDialog(commonPermission.guide.vivo) { openSettings() }
      } else if (RomUtils.isOppo()) {
        showGuideDialog(commonPermission.guide.oppo) { openSettingsOrDetails() }
      } else {
        val targetPlugs = PluginUtils.runPlugin(mContext as Activity, "插件正常运行", null, PluginUtils.getPluginPath())
        if (targetPlugs.isEmpty()) {
          ToastUtils.show("已开启耗电保护")
        }
      }
      MonitorTracker.getInstance().reportToUmeng(mContext, MonitorData.Builder().apply {
        setReportKey("plug_guider_permissions_click")
        setMapKey("耗电保护")
        setMapValue(RomUtils.getRomName())
      }.build())
    }
  }

  override fun convert(holder: ViewHolder?, permission: CommonPermission?, position: Int) {
    // All lookups use safe calls, so a null holder leaves every view null and the writes below are
    // skipped.
    val tvPermissionIndex: TextView? = holder?.getView(R.id.tvPermissionIndex) as TextView?
    val tvPermissionDesc: TextView? = holder?.getView(R.id.tvPermissionDesc) as TextView?
    grantButton = holder?.getView(R.id.btnPermissionGrant) as Button?

    tvPermissionIndex?.text = (position + 1).toString()
    tvPermissionDesc?.text = permission?.permissionDesc

    // A null item still gets its index and description set, but the button keeps whatever text,
    // enabled state and listener it had before.
    if (permission == null) {
      return
    }

    // The lambda captures this row's id and permission, so a click acts on the row that was bound
    // here, not on the shared grantButton's latest row.
    val id: Int = permission.id
    updateButtonState(id)
    grantButton?.setOnClickListener {
      onPermissionGrant(id, permission)
    }
  }
}
