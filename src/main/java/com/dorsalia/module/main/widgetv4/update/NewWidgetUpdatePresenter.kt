/*
 * Turns widget intents and lifecycle calls into NewWidgetUpdateManager operations and keeps the
 * helper services running. Config and click events are broadcast as intents limited to the app's
 * package, with the widget id under "new_widget_id". The handle methods read these extras back and
 * call saveWidgetConfig, updateSingleWidget or deleteWidget. The countdown service and
 * notification listener are started together when the countdown service is not running, and
 * stopped only when no widgets and no widget data remain. Periodic redraws come through runUpdate,
 * which honours the paused flag, and updateIfDue, which drops calls made too soon after the last
 * one.
 */
package com.dorsalia.module.main.widgetv4.update

import android.content.Context
import android.content.Intent
import com.amap.api.location.AMapLocation
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.service.CountdownService
import com.dorsalia.module.main.utils.CommonUtils
import com.dorsalia.module.main.widget.helper.SynchronizedLazy
import com.dorsalia.module.main.widget.helper.display.CityLocator
import com.dorsalia.module.main.widget.helper.display.WeatherDisplayHelper
import com.dorsalia.module.main.widget.helper.display.WidgetDisplayPresenter
import com.dorsalia.module.main.widget.utils.musicPlug.NLService

class NewWidgetUpdatePresenter private constructor(public val context: Context) {
  private val widgetManager = NewWidgetUpdateManager.get(this.context)
  /**
   * Only runUpdate reads this; forceUpdate, updateIfDue and resumeUpdates redraw regardless.
   */
  private var paused = false
  /**
   * Epoch millis of the last call let through by isUpdateThrottled. It starts at 0, so the first
   * call always passes.
   */
  private var lastUpdateTime = 0L

  /**
   * On success it refreshes weather for the location's adCode and ignores failures. Because of !!,
   * bestLocation must be non-null whenever success is true.
   */
  private class LocationCallback : CityLocator.LocationCallback {
    override fun onLocationResult(success: Boolean, bestLocation: AMapLocation?) {
      if (success) {
        val adCode: String = bestLocation!!.adCode
        WeatherDisplayHelper.refreshWeather(adCode);
      }
    }
  }

  companion object : SynchronizedLazy<NewWidgetUpdatePresenter, Context>(
      ::NewWidgetUpdatePresenter
  )

  /**
   * allowShowDialog is false from ensureLocation and true from refreshLocation. Each call installs
   * a new callback instance.
   */
  private fun applyLocationSetting(allowShowDialog: Boolean, context: Context) {
    CityLocator.startLocation(allowShowDialog, context)
    CityLocator.setCallback(LocationCallback())
  }

  private fun isCountdownServiceRunning(): Boolean {
    return CommonUtils.isServiceRunning(this.context, CountdownService::class.java.name)
  }

  /**
   * True only when the system currently lists the id for NewWidget; a null or empty list gives
   * false.
   */
  private fun containsWidget(appWidgetId: Int): Boolean {
    val ids: IntArray? = this.widgetManager.getAppWidgetIds()
    if (ids != null && ids.isNotEmpty()) {
      return ids.contains(appWidgetId)
    }
    return false
  }

  /**
   * A call passes (false) when less than 1 ms or more than 999 ms has passed since the last pass,
   * and then records now. Otherwise it returns true without moving the time. Example: a pass at
   * 10000, then a call at 10400 is throttled (400) and a call at 11000 passes (1000). A steady
   * stream of calls therefore redraws roughly once a second.
   */
  private fun isUpdateThrottled(): Boolean {
    val l = System.currentTimeMillis()
    val duration = l - this.lastUpdateTime

    if (1L > duration || 999L < duration) {
      this.lastUpdateTime = l
      return false
    }
    return true
  }

  private fun startService() {
    if (!this.isCountdownServiceRunning()) {
      CountdownService.startCountdown(this.context)
      NLService.enableIfPermitted(this.context)
    }
  }

  /**
   * All three conditions must hold before both services are stopped.
   */
  private fun stopService() {
    if (this.hasNoWidgets() && WidgetDisplayPresenter.get(this.context).isNoWidgetData() &&
        this.isCountdownServiceRunning()
    ) {
      CountdownService.stopCountdown(this.context)
      NLService.stopListening(this.context)
    }
  }

  public fun ensureLocation(context: Context) {
    this.applyLocationSetting(false, context)
  }

  public fun refreshLocation(context: Context) {
    this.applyLocationSetting(true, context)
  }

  public fun updateIfDue() {
    if (!this.isUpdateThrottled()) {
      this.forceUpdate()
    }
  }

  /**
   * A missing extra yields -1, which is passed on as is.
   */
  public fun handleWidgetClick(intent: Intent?) {
    if (intent != null) {
      val appWidgetId = intent.getIntExtra("new_widget_id", -1)
      this.widgetManager.updateSingleWidget(appWidgetId)
      Logger.logInfo("NewWidget", "handle clicked")
    }
  }

  /**
   * resumeServices runs before the intent is checked, so it happens even for a null intent or a
   * missing config string.
   */
  public fun handleConfigChanged(intent: Intent?) {
    this.resumeServices()
    if (intent != null) {
      val appWidgetId = intent.getIntExtra("new_widget_id", -1)
      val stringExtra = intent.getStringExtra("key_new_widget_config") ?: return
      this.widgetManager.saveWidgetConfig(appWidgetId, stringExtra)
      Logger.logVerbose("NewWidget1", "handleConfigChanged:${stringExtra}")
    }
  }

  public fun handleWidgetDelete(intent: Intent?) {
    if (intent != null) {
      val appWidgetId = intent.getIntExtra("new_widget_id", -1)
      this.widgetManager.deleteWidget(appWidgetId)
    }
  }

  public fun pauseServices() {
    this.stopService()
  }

  public fun resumeServices() {
    this.startService()
  }

  /**
   * Starts location without a dialog, then redraws only ids the system still lists for NewWidget,
   * skipping any others.
   */
  public fun restoreWidgets(context: Context, ids: IntArray?) {
    this.ensureLocation(context)
    if (ids != null) {
      for (appWidgetId in ids) {
        if (this.containsWidget(appWidgetId)) {
          Logger.logVerbose("checkId", "check pass,id:$appWidgetId")
          this.widgetManager.updateSingleWidget(appWidgetId)
        }
      }
    }
  }

  public fun hasNoWidgets(): Boolean {
    val widgetIds = this.widgetManager.getAppWidgetIds()
    return widgetIds == null || widgetIds.isEmpty()
  }

  public fun pauseUpdates() {
    this.paused = true
  }

  public fun resumeUpdates() {
    this.paused = false
    this.widgetManager.forceUpdateWidgets()
  }

  /**
   * Sent only when at least one widget is placed. The action and extras are the ones
   * handleConfigChanged reads.
   */
  public fun broadcastWidgetConfig(appWidgetId: Int, config: String) {
    if (!this.hasNoWidgets()) {
      val intent = Intent()
      intent.action = "action_new_widget_config_changed"
      intent.setPackage(this.context.packageName)
      intent.putExtra("new_widget_id", appWidgetId)
      intent.putExtra("key_new_widget_config", config)
      Logger.logVerbose("NewWidget1", "保存插件配置: widgetId:$appWidgetId")
      Logger.logVerbose("NewWidget1", "新配置: config:$config")
      this.context.sendBroadcast(intent)
    }
  }

  public fun broadcastWidgetClick(appWidgetId: Int) {
    val intent = Intent()
    intent.action = "com.zalvifen.classic.action_new_widget_clicked"
    intent.setPackage(this.context.packageName)
    intent.putExtra("new_widget_id", appWidgetId)
    Logger.logInfo("NewWidget", "clicked")
    this.context.sendBroadcast(intent)
  }

  public fun forceUpdate() {
    this.widgetManager.forceUpdateWidgets()
  }

  /**
   * Returns early when paused, which also skips the timing log. Exceptions from the manager are
   * logged and not rethrown.
   */
  public fun runUpdate() {
    val start = System.currentTimeMillis()
    try {
      if (this.paused) {
        return
      }
      Logger.logVerbose("handler_update", "update")
      this.widgetManager.updateAllWidgets()
    } catch (e: Exception) {
      Logger.logInfo("test_update_widget:", e.message)
    }

    val end = System.currentTimeMillis()
    Logger.logVerbose("test_update_time new:", end - start)
  }
}
