/*
 * Shows a popup with one row per permission: notification listener, location and the time
 * wallpaper. Each row's button turns into an "opened" state once that permission is granted.
 * Clicks open notification settings, start a location request answered by PermissionGrantCallback,
 * or run the caller's wallpaper callback. After markLocationChecked or refreshCheckStates,
 * refreshPermissionState closes the popup once every required permission is on. The wallpaper
 * permission counts as required only while the wallpaper group is visible. On dismiss, the caller
 * learns whether the wallpaper button was pressed.
 */
package com.dorsalia.module.main.view.pop

import android.Manifest
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.dorsalia.lib.config.ConfigCenter
import com.dorsalia.lib.instrument.permission.PermissionChecker
import com.dorsalia.lib.instrument.permission.PermissionRequest
import com.dorsalia.module.main.R
import com.dorsalia.module.main.preference.PermissionPreferences
import com.dorsalia.module.main.statistics.WidgetPreviewEventKeys
import com.dorsalia.module.main.manager.monitor.MonitorData
import com.dorsalia.module.main.manager.monitor.MonitorTracker
import com.dorsalia.module.main.service.WallpaperEngineManager
import com.dorsalia.module.main.utils.NotificationAccessHelper

class CheckPermissionPop(context: Context) : BasePopup(context), View.OnClickListener {
  private var btnCheckNotify: ImageView? = null
  private var btnCheckWallpaper: ImageView? = null
  private var dismissCallback: Function1<Boolean, Unit>? = null
  private var wallpaperGroup: View? = null
  private var wallpaperCallback: Function1<CheckPermissionPop, Unit>? = null
  /**
   * Nothing here sets this to false, so hideWallpaperViews only hides views if that changes.
   */
  private var wallpaperEnabled: Boolean = true

  // 打开通知监听 form_state
  private var notificationFormState: Int = 2

  override fun setupPopup() {
    // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT layout values, so the popup is full width
    // and as tall as its content.
    setLayout<CheckPermissionPop>(R.layout.widget_add_check_permission_pop, -1, -2)
    setDefaultTouchEnabled<CheckPermissionPop>(true)
    setDimBackground<CheckPermissionPop>(true)
  }

  override fun initContentView(view: View?) {
    var checkNotifyStatus = PermissionChecker.isNotificationListenerEnabled(context)
    var checkLocationStatus = PermissionChecker.hasLocationPermission(context)
    var checkWallpaperStatus = WallpaperEngineManager.getInstance().isTimeWallpaperActive(context)
    view?.let {
      btnCheckNotify = it.findViewById(R.id.btn_check_notify)
      btnCheckWallpaper = it.findViewById(R.id.btn_check_wallpaper)
      wallpaperGroup = it.findViewById(R.id.group_wallpaper)

      it.findViewById<ImageView>(R.id.btn_check_notify).setOnClickListener(this)
      it.findViewById<ImageView>(R.id.btn_check_location).setOnClickListener(this)
      it.findViewById<ImageView>(R.id.btn_check_wallpaper).setOnClickListener(this)

      // 初始化权限状态
      updateCheckState(checkNotifyStatus, it.findViewById(R.id.btn_check_notify))
      updateCheckState(checkLocationStatus, it.findViewById(R.id.btn_check_location))
      updateCheckState(checkWallpaperStatus, it.findViewById(R.id.btn_check_wallpaper))
      hideWallpaperViews(it, wallpaperEnabled)
    }

    setOnDismissListener<CheckPermissionPop>(PopupWindow.OnDismissListener {
      // The flag is reset after the callback runs, so each showing reports only its own wallpaper
      // click.
      dismissCallback?.invoke(wallpaperClicked)
      wallpaperClicked = false
    })
  }

  fun setDismissCallback(dismissCallback: Function1<Boolean, Unit>) {
    this.dismissCallback = dismissCallback
  }

  fun setWallpaperCallback(setDynamicWallpaperCallback: Function1<CheckPermissionPop, Unit>) {
    wallpaperCallback = setDynamicWallpaperCallback
  }

  private var wallpaperGroupVisible: Boolean = false

  /**
   * If this is called before initContentView, wallpaperGroup is still null; only the flag is
   * stored, and it still controls the dismiss rule.
   */
  fun setWallpaperGroupVisible(visibility: Boolean) {
    this.wallpaperGroupVisible = visibility
    if (visibility) {
      wallpaperGroup?.visibility = View.VISIBLE
    } else {
      wallpaperGroup?.visibility = View.GONE
    }
  }

  /**
   * A granted permission gets the opened background and stops taking clicks, so it cannot be
   * requested again from this popup.
   */
  private fun updateCheckState(status: Boolean, view: ImageView) {
    if (status) {
      view.setBackgroundResource(R.drawable.widget_add_check_permission_pop_opened)
      view.isClickable = false
    } else {
      view.setBackgroundResource(R.drawable.widget_add_check_permission_pop_open)
      view.isClickable = true
    }
  }

  /**
   * The popup closes when notification and location are both granted. While the wallpaper group is
   * visible, the wallpaper must be active too. Here the wallpaper check casts context to Activity.
   */
  private fun refreshPermissionState() {
    var checkNotifyStatus = PermissionChecker.isNotificationListenerEnabled(context)
    var checkLocationStatus = PermissionChecker.hasLocationPermission(context)
    var checkWallpaperStatus = WallpaperEngineManager.isTimeWallpaperServiceRunning(context as Activity)
    if(wallpaperGroupVisible){
      if (checkNotifyStatus && checkLocationStatus && checkWallpaperStatus) {
        dismiss()
      }
    }else{
      if (checkNotifyStatus && checkLocationStatus) {
        dismiss()
      }
    }
  }


  private var wallpaperClicked: Boolean = false

  /**
   * Called from PermissionGrantCallback once all location permissions are granted. The button is
   * updated directly rather than re-queried.
   */
  fun markLocationChecked(view: ImageView) {
    updateCheckState(true, view)
    refreshPermissionState()
  }

  /**
   * 刷新通知和壁纸的权限状态
   */
  fun refreshCheckStates() {
    var checkNotifyStatus = PermissionChecker.isNotificationListenerEnabled(context)
    var checkWallpaperStatus = WallpaperEngineManager.getInstance().isTimeWallpaperActive(context)
    btnCheckNotify?.let { updateCheckState(checkNotifyStatus, it) }
    btnCheckWallpaper?.let { updateCheckState(checkWallpaperStatus, it) }
    refreshPermissionState()
  }

  private fun hideWallpaperViews(view: View, wallpaperEnabled: Boolean) {
    if (!wallpaperEnabled) {
      view.findViewById<TextView>(R.id.tv_widget_preview_check_permission_wallpaper_text).visibility =
          View.GONE
      view.findViewById<TextView>(R.id.widget_preview_check_permission_wallpaper_desc).visibility =
          View.GONE
      view.findViewById<ImageView>(R.id.btn_check_wallpaper).visibility = View.GONE
    }
  }

  /**
   * The stored value is written to the main config as open_notification_form when the notification
   * button is clicked.
   */
  fun setNotificationFormState(formState: Int) {
    this.notificationFormState = formState
  }

  override fun onClick(v: View?) {
    if (v == null) {
      return
    }
    if (v.id == R.id.btn_check_notify) {
      // The form state is saved before the settings screen opens, so it is in place when the user
      // returns.
      ConfigCenter.getMainConfig().putInt("open_notification_form", notificationFormState)
      NotificationAccessHelper.openNotificationSettings(context)

      MonitorTracker.getInstance().reportToUmeng(context, MonitorData.Builder()
          .setReportKey(WidgetPreviewEventKeys.permissionNotifyClickKey).build())
      // The first-time event is reported once; clearing the preference afterwards keeps it from
      // being sent again.
      if (PermissionPreferences.isFirstNotifyPermission) {
        MonitorTracker.getInstance().reportToUmeng(context,
            MonitorData.Builder().setReportKey(
                WidgetPreviewEventKeys.firstOpenNotifyPermissionKey).build())
        PermissionPreferences.disableFirstNotifyPermission()
      }
    } else if (v.id == R.id.btn_check_location) {
      val request = PermissionRequest.with(context as Activity)
      request.permissions(Manifest.permission.ACCESS_COARSE_LOCATION,
          Manifest.permission.ACCESS_FINE_LOCATION)
      // The result comes back through PermissionGrantCallback, which holds the clicked view and
      // this popup.
      request.callback(PermissionGrantCallback(v, this))
    } else if (v.id == R.id.btn_check_wallpaper) {
      wallpaperCallback?.invoke(this)
      MonitorTracker.getInstance().reportToUmeng(context, MonitorData.Builder()
          .setReportKey(WidgetPreviewEventKeys.permissionWallpaperSetClickKey).build())
      // This is read and then cleared by the dismiss listener.
      wallpaperClicked = true
      if (PermissionPreferences.isFirstWallpaperPermission) {
        MonitorTracker.getInstance().reportToUmeng(context,
            MonitorData.Builder().setReportKey(
                WidgetPreviewEventKeys.firstOpenDynamicWallpaperKey).build())
        PermissionPreferences.disableFirstWallpaperPermission()
      }
    }
  }
}
