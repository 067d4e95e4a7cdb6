package com.dorsalia.module.main.widget.helper.display

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.RemoteViews
import com.dorsalia.lib.instrument.utils.StringUtils2
import com.dorsalia.lib.json.JsonUtils
import com.dorsalia.module.main.R
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig
import com.dorsalia.module.main.bean.diywidget.WidgetConfigBitmap
import com.dorsalia.module.main.manager.WidgetLockManager
import com.dorsalia.module.main.manager.WidgetPlugRenderer
import com.dorsalia.module.main.provider.SimpleCountdownWidgetProvider
import com.dorsalia.module.main.widget.data.bean.display.WidgetDisplayStatusBean
import com.dorsalia.module.main.widget.ui.activity.WidgetAdShowActivity
import com.dorsalia.module.main.widget.ui.activity.display.WidgetClickActivity

/**
 * 桌面小部件更新器
 *
 * One desktop widget, by its AppWidget id: holds the widget's display status, renders the config
 * stored in it to a bitmap and pushes the RemoteViews for it to the AppWidgetManager.
 */
class DesktopWidgetUpdater(private val context: Context, val widgetId: Int) {
  private val lock = Any()
  private var configBitmap: WidgetConfigBitmap? = null

  /**
   * The status set by updateStatus; its config field is the JSON of the widget's config.
   */
  var displayStatus: WidgetDisplayStatusBean? = null
    private set

  /**
   * True once the hint has been tapped away. While it is false and the status does not record a
   * click, rendered content is covered by the hint mask, and a tap on it is sent to the provider
   * as the widget click action.
   */
  var tipsVisible = false

  /**
   * 是否为vip专属: a vip-only widget shows the vip cover to other users while it has no content;
   * with content it is subject to the widget lock (WidgetLockManager).
   */
  val isShowAd: Boolean
    get() = displayStatus?.onlyVip == true

  /**
   * The renderer of the stored config, parsed on first read. Null when the status holds no config.
   */
  val bitmap: WidgetConfigBitmap?
    get() = synchronized(lock) {
      if (configBitmap == null) {
        val json = displayStatus?.config
        if (!StringUtils2.isEmpty(json)) {
          val config = JsonUtils.readString(json, CustomWidgetConfig::class.java)
          if (config != null) {
            configBitmap = WidgetConfigBitmap(config, WidgetPlugRenderer())
          }
        }
      }
      configBitmap
    }

  /**
   * Takes a new status; the renderer of the previous config is dropped, so the next read of bitmap
   * parses the new config.
   */
  fun updateStatus(status: WidgetDisplayStatusBean) {
    synchronized(lock) {
      displayStatus = status
      recycleBitmap()
    }
  }

  fun recycleBitmap() {
    synchronized(lock) {
      configBitmap?.recycle()
      configBitmap = null
    }
  }

  /**
   * 无内容时显示占位界面，点击后为该小部件选择作品
   */
  fun updateWidget() {
    showEmpty("点击添加小组件")
  }

  /**
   * vip 专属小部件对非 vip 用户显示的封面
   */
  fun showVipCover() {
    showEmpty("会员专属小组件")
  }

  /**
   * 绘制小部件内容：图片、各插件的点击区域，未点击过提示时显示提示遮罩
   */
  fun renderContent(bitmap: Bitmap, config: CustomWidgetConfig) {
    // 会员专属小组件（第二个起）对非 vip 用户到期后封锁，显示解锁封面
    if (isShowAd && WidgetLockManager.getInstance().shouldLock()) {
      showLockCover()
      return
    }
    synchronized(lock) {
      val views = RemoteViews(context.packageName, R.layout.desktop_widget)
      views.setImageViewBitmap(R.id.iv_widget_content, bitmap)
      views.removeAllViews(R.id.touch_container)
      val renderer = configBitmap?.helper
      if (tipsVisible || displayStatus?.clickedHint == true) {
        views.setViewVisibility(R.id.tv_widget_mask, View.GONE)
        if (renderer != null) {
          WidgetTouchAreaHelper.addAllTouchAreas(widgetId, config, views, renderer)
        }
      } else {
        val intent = Intent(context, SimpleCountdownWidgetProvider::class.java)
        intent.action = "com.zalvifen.classic.widget_click_action"
        intent.putExtra("com.zalvifen.classic.widgetId", widgetId)
        // The widget id as request code keeps each widget's PendingIntent apart.
        val pendingIntent = PendingIntent.getBroadcast(context, widgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        views.setViewVisibility(R.id.tv_widget_mask, View.VISIBLE)
        views.setTextViewText(R.id.tv_widget_mask, "点击显示小组件")
        views.setOnClickPendingIntent(R.id.tv_widget_mask, pendingIntent)
      }
      AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views)
    }
  }

  /**
   * 封锁封面：点击后观看激励视频解锁（WidgetAdShowActivity 的 jump_type 2）
   */
  private fun showLockCover() {
    synchronized(lock) {
      val views = RemoteViews(context.packageName, R.layout.desktop_widget)
      val intent = Intent(context, WidgetAdShowActivity::class.java)
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      intent.putExtra("jump_type", 2)
      intent.putExtra("key_from_desktop_widget", true)
      val pendingIntent = PendingIntent.getActivity(context, widgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
      views.removeAllViews(R.id.touch_container)
      views.setViewVisibility(R.id.tv_widget_mask, View.VISIBLE)
      views.setTextViewText(R.id.tv_widget_mask, "观看视频解锁小组件")
      views.setOnClickPendingIntent(R.id.tv_widget_mask, pendingIntent)
      AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views)
    }
  }

  private fun showEmpty(text: String) {
    synchronized(lock) {
      val views = RemoteViews(context.packageName, R.layout.desktop_widget)
      val intent = Intent(context, WidgetClickActivity::class.java)
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      intent.putExtra("com.zalvifen.classic.widgetId", widgetId)
      val pendingIntent = PendingIntent.getActivity(context, widgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
      views.removeAllViews(R.id.touch_container)
      views.setViewVisibility(R.id.tv_widget_mask, View.VISIBLE)
      views.setTextViewText(R.id.tv_widget_mask, text)
      views.setOnClickPendingIntent(R.id.tv_widget_mask, pendingIntent)
      AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views)
    }
  }
}
