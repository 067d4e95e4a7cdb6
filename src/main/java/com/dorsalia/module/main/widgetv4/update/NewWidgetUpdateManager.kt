/*
 * Keeps one NewWidgetContext per placed widget id and redraws widgets from them. Holders are
 * rebuilt from WidgetConfigStore when the map is empty, created or updated when a config is saved,
 * and dropped on delete, which also recycles their config and removes the stored key. Bulk redraws
 * go through updateWidgets, where an atomic flag allows one pass at a time. updateSingleWidget
 * redraws one id with a fresh bitmap. A holder whose config object is null gets the
 * preset-selection view instead of a preview.
 */
package com.dorsalia.module.main.widgetv4.update

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.graphics.Bitmap
import com.dorsalia.lib.config.ConfigCenter
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfigV2
import com.dorsalia.module.main.widget.helper.SynchronizedLazy
import com.dorsalia.module.main.widgetv4.NewWidget
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Instances come from the SynchronizedLazy companion, which is handed the private constructor;
 * callers obtain one with get(context).
 */
class NewWidgetUpdateManager private constructor(val context: Context) {
  /**
   * Keyed by app widget id. It is a ConcurrentHashMap, so single reads and writes from different
   * threads need no extra locking.
   */
  private val widgetHolders: ConcurrentHashMap<Int, NewWidgetContext> = ConcurrentHashMap()
  private val appWidgetManager = AppWidgetManager.getInstance(context)
  /**
   * Set while updateWidgets is drawing; a second call that finds it set returns without drawing.
   */
  private val updating = AtomicBoolean(false)

  companion object : SynchronizedLazy<NewWidgetUpdateManager, Context>(::NewWidgetUpdateManager)

  /**
   * Refills holders only when the map is empty and the system reports at least one id, giving each
   * holder its saved config string from WidgetConfigStore. Once any holder exists this does
   * nothing, so ids added later are picked up only by saveWidgetConfig or updateSingleWidget.
   */
  private fun reloadData() {
    val widgetIds = this.getAppWidgetIds()
    Logger.logInfo("NewWidgetReloadData", "widgetSize:${widgetIds?.size}")
    if (this.widgetHolders.isEmpty() && widgetIds != null && widgetIds.isNotEmpty()) {
      for (id in widgetIds) {
        Logger.logInfo("NewWidgetReloadData", "从硬盘中读取成功:$id")
        if (this.widgetHolders[id] == null) {
          NewWidgetContext(this.context, id).run {
            this.setTitle(WidgetConfigStore.loadWidgetConfig(this.widgetId))
            this@NewWidgetUpdateManager.widgetHolders[id] = this
          }
        }
      }

      trace("reloadData")
    }
  }

  /**
   * With forceUpdate true each config object is asked for getFreshBitmap, otherwise for getBitmap.
   * reloadData runs before the flag check, so even a call that is then skipped may refill the map.
   */
  private fun updateWidgets(forceUpdate: Boolean) {
    Logger.logInfo(
        "NewWidget",
        "\n ----准备更新Widget内容---- list size:${this.widgetHolders.size}---AppWidget size :${getAppWidgetIds()?.contentToString()}"
    )
    this.reloadData()
    try {
      // Only one caller gets past compareAndSet. The flag is cleared on a null id array, after the
      // loop and in the catch, so an exception in one widget stops the remaining widgets without
      // leaving the flag set.
      if (this.updating.compareAndSet(false, true)) {
        if (getAppWidgetIds() == null) {
          this.updating.set(false)
          return
        }
        this.widgetHolders.values.forEach {
          Logger.logInfo("NewWidget", "要更新的appWidgetId:${it.widgetId}")
          val configBitmapWrapper = it.config
          if (configBitmapWrapper == null) {
            Logger.logInfo("NewWidget", "updateWidgetInternal:!!!configBitmap 为空，显示默认界面!!!")
            it.showSelectPresetView()
          } else {
            val ccw = if (forceUpdate) {
              configBitmapWrapper.getFreshBitmap()
            } else {
              configBitmapWrapper.getBitmap()
            }
            val config = configBitmapWrapper.getCustomWidgetConfig()
            if (config != null) {
              Logger.logInfo("NewWidget", "内容不为空 开始绘制 是否强制更新:$forceUpdate  config 标题:${config.title}")
            }
            // Both the bitmap and the config must be non-null for a preview to be pushed;
            // otherwise the widget keeps what it shows.
            if (ccw == null || config == null) {
              Logger.logInfo("NewWidget", "!!!不更新RemoteView!!!")
            } else {
              it.updateWidgetPreview(ccw, config)
              Logger.logInfo("NewWidget", "---绘制结束---\n")
            }
          }
        }
        this.updating.set(false)
      } else {
        Logger.logInfo("NewWidget", "---绘制操作正在执行，退出---\n")
      }
    } catch (e: Exception) {
      Logger.logInfo("NewWidget", "---绘制报错---e:${e.message}")
      this.updating.set(false)
    }
  }

  /**
   * For an id with no holder it only logs. The removed setting key is the id followed by
   * "CustomWidgetConfigV2", so id 42 gives "42CustomWidgetConfigV2".
   */
  public fun deleteWidget(appWidgetId: Int) {
    trace("NewWidgetDelete")
    if (this.widgetHolders.containsKey(appWidgetId)) {
      Logger.logInfo("NewWidgetDelete", "删除 widget:$appWidgetId")
      // If another thread removed the id first, remove returns null and the ?. call skips
      // recycling.
      this.widgetHolders.remove(appWidgetId).let {
        it?.recycleConfig()
      }
      trace("NewWidgetDeleteAfter")
      ConfigCenter.getMainConfig()
          .remove(String.format("%dCustomWidgetConfigV2", appWidgetId))
    }
    Logger.logInfo("NewWidgetDelete", "删除完成:${this.widgetHolders.size}")
  }

  public fun forceUpdateWidgets() {
    this.updateWidgets(true)
  }

  /**
   * The ids the system holds for the NewWidget provider; callers handle null and empty.
   */
  public fun getAppWidgetIds(): IntArray? {
    return this.appWidgetManager.getAppWidgetIds(ComponentName(this.context, NewWidget::class.java))
  }

  /**
   * For an existing holder an empty config leaves its title as is, but the empty string is still
   * written to WidgetConfigStore below. A new holder gets the config even when it is empty. Every
   * call ends with a single-widget redraw.
   */
  public fun saveWidgetConfig(appWidgetId: Int, config: String) {
    Logger.logInfo("handleWidgetConfigChanged", "更新已存在的widget配置 id:$appWidgetId")
    trace("handleWidgetConfigChanged")
    if (this.widgetHolders.containsKey(appWidgetId)) {
      this.widgetHolders[appWidgetId]?.let {
        if (config.isNotEmpty()) {
          it.setTitle(config)
          Logger.logInfo("NewWidgetData", "第一个插件配置存入本地 id:$appWidgetId config:$config")
        }
      }
    } else {
      this.widgetHolders[appWidgetId] = NewWidgetContext(this.context, appWidgetId).apply {
        this.setTitle(config)
        Logger.logInfo("NewWidgetData", "第二个以及更多插件配置存入本地 id:$appWidgetId config:$config")
      }
    }
    WidgetConfigStore.saveWidgetConfig(appWidgetId, config)
    this.updateSingleWidget(appWidgetId)
  }

  public fun updateAllWidgets() {
    this.updateWidgets(false)
  }

  /**
   * A missing holder is built from the stored config, and that same value is written back
   * unchanged. This always renders a fresh bitmap, unlike updateAllWidgets.
   */
  public fun updateSingleWidget(appWidgetId: Int) {
    this.reloadData()
    this.trace("updateSingleWidget")
    if (!this.widgetHolders.containsKey(appWidgetId) || this.widgetHolders[appWidgetId] == null) {
      val widgetContext = NewWidgetContext(this.context, appWidgetId)
      val savedConfig = WidgetConfigStore.loadWidgetConfig(appWidgetId)
      widgetContext.setTitle(savedConfig)
      this.widgetHolders[appWidgetId] = widgetContext
      WidgetConfigStore.saveWidgetConfig(appWidgetId, savedConfig)
    }

    val newWidgetContext = this.widgetHolders[appWidgetId]
    Logger.logInfo("NewWidget", "更新单个：appWidgetId:${newWidgetContext?.widgetId}")
    val configBitmapWrapper = widgetHolders[appWidgetId]?.config
    if (configBitmapWrapper == null) {
      Logger.logInfo("NewWidget", "updateSingleWidget:!!!configBitmap 为空，显示默认界面!!!")
      newWidgetContext?.showSelectPresetView()
    } else {
      val ccw: Bitmap? = configBitmapWrapper.getFreshBitmap()
      val config: CustomWidgetConfigV2? = configBitmapWrapper.getCustomWidgetConfig()
      if (ccw == null || config == null) {
        Logger.logInfo("NewWidget", "!!!不更新RemoteView!!!")
      } else {
        newWidgetContext?.updateWidgetPreview(ccw, config)
        Logger.logInfo("NewWidget", "---绘制结束---\n")
      }
    }
  }

  private fun trace(name: String?) {
  }
}
