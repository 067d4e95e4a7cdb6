/*
 * Forwards home-screen widget lifecycle events to NewWidgetUpdatePresenter. An update asks it to
 * restore the widgets for the given ids, the first placed instance resumes its services and
 * removing the last one pauses them. Deleting widgets also clears each widget's stored width and
 * height and broadcasts a per-id delete action.
 */
package com.dorsalia.module.main.widgetv4

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import com.dorsalia.lib.config.ConfigCenter
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.manager.monitor.MonitorData
import com.dorsalia.module.main.manager.monitor.MonitorTracker
import com.dorsalia.module.main.widgetv4.update.NewWidgetUpdatePresenter

class NewWidget : AppWidgetProvider() {
  override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
    Logger.logInfo("test_new_widget", "onUpdate")
    Logger.logInfo("NewWidget", "appWidgetIds:" + appWidgetIds.joinToString(","))
    val presenter = NewWidgetUpdatePresenter.get(context)
    presenter.restoreWidgets(context, appWidgetIds)
  }

  override fun onDeleted(context: Context, appWidgetIds: IntArray) {
    super.onDeleted(context, appWidgetIds)
    Logger.logInfo("NewWidgetonDeleted", "appWidgetIds:" + appWidgetIds[0])
    for (appWidgetId in appWidgetIds) {
      // These keys match the ones SelectPresetActivity writes, e.g. widget id 42 gives "42W" and
      // "42H", so a reused id starts without a stale size.
      ConfigCenter.getMainConfig().remove(String.format("%dW", appWidgetId))
      ConfigCenter.getMainConfig().remove(String.format("%dH", appWidgetId))
      val mIntent = Intent()
      mIntent.action = "action_new_widget_config_delete"
      mIntent.putExtra("new_widget_id", appWidgetId)
      // One broadcast goes out per deleted id, each carrying that id under "new_widget_id".
      context.sendBroadcast(mIntent)
    }
  }

  override fun onEnabled(context: Context?) {
    super.onEnabled(context)
    Logger.logInfo("test_new_widget", "onEnabled")
    MonitorTracker.getInstance().reportToUmeng(context!!, MonitorData.Builder()
      .setReportKey("widget_add_to_desktop").build())
    NewWidgetUpdatePresenter.get(context).resumeServices()
  }

  override fun onDisabled(context: Context?) {
    super.onDisabled(context)
    Logger.logInfo("test_new_widget", "onDisabled")
    // The presenter is only reached when the framework supplies a context; otherwise the services
    // are left as they are.
    if (context != null) {
      NewWidgetUpdatePresenter.get(context).pauseServices()
    }
  }

  override fun onReceive(context: Context?, intent: Intent?) {
    super.onReceive(context, intent)
    Logger.logInfo("test_new_widget", "onReceive")
  }
}
