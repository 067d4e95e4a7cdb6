/*
 * Keeps one DesktopWidgetUpdater per home-screen widget id of the two countdown providers, stores
 * each widget's WidgetDisplayStatusBean as JSON under its id, and redraws them. AppWidgetManager
 * is the source of truth for which ids exist. The in-memory map is rebuilt from the config store
 * whenever it is empty while ids still exist. update registers new ids, saveWidgetConfig and
 * upgradeFromJson attach config JSON, and the redraw path renders each updater and reports it by
 * broadcast. The single shared instance comes from the companion object.
 */
package com.dorsalia.module.main.widget.helper.display

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import com.dorsalia.lib.config.ConfigCenter
import com.dorsalia.lib.config.api.facade.ConfigEditor
import com.dorsalia.lib.instrument.utils.StringUtils2
import com.dorsalia.lib.json.JsonUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig
import com.dorsalia.module.main.bean.diywidget.WidgetConfigBitmap
import com.dorsalia.module.main.manager.UserManager
import com.dorsalia.module.main.preference.WidgetPreferences
import com.dorsalia.module.main.provider.SimpleCountdownWidgetProvider
import com.dorsalia.module.main.widget.data.bean.display.WidgetDisplayStatusBean
import com.dorsalia.module.main.widget.helper.SynchronizedLazy
import com.dorsalia.module.main.widget.providers.VipExclusiveWidgetProvider
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 小部件显示数据管理器
 *
 */
class WidgetDisplayDataManager private constructor(context: Context) {
  private val logTag = "test_widget_display"
  /**
   * Keys are the widget id as a decimal string, and values are the JSON of
   * WidgetDisplayStatusBean; saveDisplayStatus, loadWidgetsFromDisk and delete all use this key
   * form.
   */
  private val configStore: ConfigEditor<String> = ConfigCenter.getMainConfig()
  private var context: Context?
  private var appWidgetManager: AppWidgetManager?
  private val drawing = AtomicBoolean(false)
  /**
   * 缓存已注册的 DesktopWidgetUpdater
   */
  private var widgetContexts = ConcurrentHashMap<Int, DesktopWidgetUpdater>()
  /**
   * Nothing shown sets this to true, so isVipUser falls back to the cached user info.
   */
  private var vip = false
  /**
   * vip 为 true 时直接视为 vip 用户，否则读取缓存的用户信息
   */
  private fun isVipUser(): Boolean {
    if (vip) {
      return vip
    }
    // A null cached user falls through to false, so a missing login counts as non-VIP.
    UserManager.getInstance().readUserInfoFromCache()?.apply {
      Logger.logInfo("test_update_bitmap", "是否为vip")
      return isVip
    }
    return false
  }

  /**
   * 发送小组件状态广播
   */
  private fun sendStatusBroadcast(action: String, elementID: Long) {
    // The component is set, so the intent is explicit and goes only to that receiver class.
    Intent().apply {
      setAction("com.dorsalia.module.main.service.WidgetStatusChangeReceiver")
      component = ComponentName(
          "com.zalvifen.classic",
        "com.dorsalia.module.main.service.WidgetStatusChangeReceiver")
      putExtra("diy_widget_action", action)
      putExtra("diy_widget_id", elementID)
      context?.sendBroadcast(this)
    }
  }

  /**
   * 从配置文件中读取Widget数据
   */
  private fun loadWidgetsFromDisk() {
    val allWidgetIds = getAllWidgetIds()
    //如果内存中小组件不存在，但是硬盘中存在  则重新加载
    if (widgetContexts.isEmpty() && allWidgetIds != null && allWidgetIds.isNotEmpty()) {
      Logger.logInfo(logTag, "widget列表数据异常，重新读取数据")
      allWidgetIds.forEach {
        val string = configStore.getString(it.toString(), null)
        // Ids with no stored JSON get no updater here; update creates one later when that id is
        // registered.
        if (!StringUtils2.isEmpty(string)) {
          val bean = JsonUtils.readString(string, WidgetDisplayStatusBean::class.java)
          Logger.logInfo(logTag, "从硬盘中读取成功:${it} 是否为vip专属:${bean.onlyVip}")
          Logger.logInfo("test_jjjjjssson", "从硬盘中读取成功 json->:${string}")
          val desktopWidgetProvider = DesktopWidgetUpdater(context!!, it)
          desktopWidgetProvider.updateStatus(bean)
          widgetContexts[it] = desktopWidgetProvider
        } else {
          Logger.logInfo(logTag, "从硬盘中读取id:${it} 失败 内容为空")
        }
      }
    }
  }

  /**
   * 保存桌面小部件的状态
   */
  private fun saveDisplayStatus(
    it: Int,
    status: WidgetDisplayStatusBean,
  ) {
    // Overwrites any earlier JSON for the id, so the whole bean must be passed, not a partial
    // change.
    configStore.putString(it.toString(), status.toJSONString())
  }

  /**
   * 绘制小部件
   *
   * @param forceBit 是否强制刷新小部件
   */
  private fun redrawWidgets(forceBit: Boolean) {
    // Runs before the guard, so a redraw after the process restarts still has updaters to draw.
    loadWidgetsFromDisk()
    try {
      // A call that arrives while another redraw holds the flag logs and returns at once without
      // waiting. Its request is dropped, not queued.
      if (drawing.compareAndSet(false, true)) {
        if (hasNoWidgets()) {
          // The flag must be released before this early return, or every later redraw would be
          // skipped.
          drawing.set(false)
          return
        }
        for (widgetContext in widgetContexts.values) {
          Logger.logInfo("test_update_bitmap", "id:${widgetContext.widgetId}")
          val configBitmap = widgetContext.bitmap
          if (configBitmap == null) {
            Logger.logInfo("test_update_bitmap", "!!!configBitmap 为空，显示默认界面!!! 是否为vip 专属:${widgetContext.isShowAd}")
            // 图片、文字数据为空，显示占位布局或引导界面
            if (widgetContext.isShowAd) {
              if (isVipUser()) widgetContext.updateWidget()
              else widgetContext.showVipCover()
            } else {
              widgetContext.updateWidget()
            }
          } else {
            // forceRedrawWidgets passes true and takes forceBitmap; refreshWidgets passes false
            // and takes bitmap.
            val bitmap = if (forceBit) configBitmap.forceBitmap() else configBitmap.bitmap()
            val config = configBitmap.config()
            config?.apply {
              Logger.logInfo("test_update_bitmap",
                "内容不为空 开始绘制 是否强制更新:${forceBit}  config 标题:${config.title}")
            }
            if (bitmap != null && config != null) {
              //已启用该组件，更新该组件
              widgetContext.renderContent(bitmap, config)
              Logger.logInfo("test_update_bitmap", "---绘制结束---\n")
              // The reported id is config.id only for featured configs. For example, a featured
              // config with id 42 sends 42, and any other config sends 0.
              sendStatusBroadcast("widget_report", if (config.isFromFeatured) config.id else 0)
            } else {
              Logger.logInfo("test_update_bitmap", "!!!不更新RemoteView!!!")
            }
          }
        }
        drawing.set(false)
      } else {
        Logger.logInfo("test_update_bitmap", "---绘制操作正在执行，退出---\n")
      }
    } catch (e: Exception) {
      Logger.logInfo("test_update_bitmap", "---绘制报错---e:${e.message}")
      drawing.set(false)
    }
  }

  /**
   * 单击桌面，更新对应桌面
   * 判断未点击过，显示提示
   *
   * @param it Widget id
   */
  fun clickUpdateSingle(it: Int) {
    if (widgetContexts.containsKey(it) || widgetContexts[it] != null) {
      widgetContexts[it]?.apply {
        tipsVisible = true
        bitmap?.apply {
          val bitmap = this.forceBitmap()
          val config = this.config()
          // This return leaves clickUpdateSingle entirely, so clickedHint is not saved when the
          // bitmap or config is missing.
          if (bitmap == null || config == null) return
          renderContent(bitmap, config)
        }
        // Saving clickedHint to disk lets the hint state survive a reload through
        // loadWidgetsFromDisk.
        displayStatus?.apply {
          clickedHint = true
          saveDisplayStatus(it, this)
        }
      }
    } else {
      Logger.logDebug(logTag, "更新widget失败-clickUpdateSingleRemoteViews")
    }
  }

  fun forceRedrawWidgets() = redrawWidgets(true)

  /**
   * 获取小组件 ID
   */
  fun getAllWidgetIds(): IntArray? {
    // Never returns null, even though the type allows it. Simple countdown ids come first, then
    // VIP ids. For example, [3,5] and [8] give [3,5,8].
    var allWidgetIds: IntArray = intArrayOf()
    val simpleCountIds = appWidgetManager?.getAppWidgetIds(ComponentName(this.context!!,
      SimpleCountdownWidgetProvider::class.java.name))
    val vipWidgetIds = appWidgetManager?.getAppWidgetIds(ComponentName(this.context!!,
      VipExclusiveWidgetProvider::class.java.name))
    if (simpleCountIds != null) {
      allWidgetIds += simpleCountIds
    }
    if (vipWidgetIds != null) {
      allWidgetIds += vipWidgetIds
    }
    simpleCountIds?.apply {
      indices.forEach {
        Logger.logVerbose("test_ids", "simpleId->${get(it)}\n")
      }
    }
    vipWidgetIds?.apply {
      indices.forEach {
        Logger.logVerbose("test_ids", "vipId->${get(it)}\n")
      }
    }
    allWidgetIds.indices.forEach {
      Logger.logVerbose("test_ids", "array->${allWidgetIds[it]}\n")
    }
    return allWidgetIds
  }

  /**
   * 获取显示第一个小部件的 ID
   */
  fun getFirstWidgetId(): Int? {
    // With no widgets the array is empty, and get(0) throws instead of returning null.
    return getAllWidgetIds()?.get(0)
  }

  /**
   * 删除缓存中的小部件
   */
  fun delete(widgetID: Int) {
    Logger.logInfo(WidgetDisplayPresenter.tag, "删除Widget id:${widgetID}")
    if (!widgetContexts.contains(widgetID)) {
      Logger.logInfo(logTag, "注销 widget:${widgetID}")
      widgetContexts.remove(widgetID)?.apply {
        recycleBitmap()
      }
      configStore.remove(widgetID.toString())
    }
    Logger.logInfo(logTag, "删除完成:${widgetContexts.size}")
    // Checked against AppWidgetManager, not the map, so the default widget is reset only when the
    // system reports no widgets left.
    if (hasNoWidgets()) {
      WidgetPreferences.resetDefaultWidget()
    }
  }

  /**
   * 获取已经添加的小组件数量
   */
  fun getWidgetCount(): Int {
    // The !! cannot fail because getAllWidgetIds always returns an array.
    return getAllWidgetIds()!!.size
  }

  /**
   * 保存配置
   *
   * @param widgetId
   * @param configString 封装到 WidgetDisplayStatusBean 的 config 字段，然后存入硬盘
   */
  fun saveWidgetConfig(widgetId: Int, configString: String) {
    var displayStatusBean: WidgetDisplayStatusBean? = null
    var widgetContext =
      if (widgetContexts.containsKey(widgetId)) {
        val get = widgetContexts[widgetId]
        if (get != null) {
          displayStatusBean = (get.displayStatus ?: WidgetDisplayStatusBean())
          Logger.logInfo(logTag, "更新已存在的widget配置 id:${widgetId}")
        }
        get
      } else {
        Logger.logInfo(logTag, "添加新的widget配置 id:${widgetId}")
        val defaultWidgetId = WidgetPreferences.getDefaultWidgetId()
        // For an unknown id, an updater is built only when the system reports exactly one widget
        // and a default id was recorded. In that case the updater is built for the default id. In
        // every other case nothing is saved.
        if (getWidgetCount() == 1 && defaultWidgetId != WidgetDisplayPresenter.emptyWidgetId) {
          displayStatusBean = WidgetDisplayStatusBean()
          DesktopWidgetUpdater(context!!, defaultWidgetId)
        } else {
          null
        }
      }
    Logger.logInfo(logTag,
      "widgetContext :${widgetContext} displayStatusBean:${displayStatusBean}")
    // Both values must be non-null; otherwise configString is discarded without being stored.
    widgetContext?.apply {
      displayStatusBean?.apply {
        config = configString
        updateStatus(this)
        tipsVisible = false
        forceRedrawWidgets()
        Logger.logInfo(logTag, "配置存入本地 id:${widgetId} isVipOnly:${this.onlyVip}")
        saveDisplayStatus(widgetId, this)
      }
    }
  }

  /**
   * 版本更新，升级对应的 jsonString
   *
   * @param json
   */
  fun upgradeFromJson(json: String) {
    if (StringUtils2.isEmpty(json)) return
    // Only the single-widget case is migrated; with zero or several widgets the json is ignored.
    val isSingle = getWidgetCount() == 1
    Logger.logInfo(logTag, "版本更新 升级数据 isSingle:${isSingle}")
    if (isSingle) {
      Logger.logInfo(logTag, "isSingle id:${getFirstWidgetId()}")
      val firstWidgetId = getFirstWidgetId()
      val desktopWidgetProvider = DesktopWidgetUpdater(context!!, firstWidgetId!!)
      val displayStatus = WidgetDisplayStatusBean().apply {
        config = json
        // Migrated data counts as already clicked and is never VIP-only.
        clickedHint = true
        onlyVip = false
      }
      desktopWidgetProvider.updateStatus(displayStatus)
      saveDisplayStatus(firstWidgetId, displayStatus)
      // Replaces any updater already held for that id.
      widgetContexts[firstWidgetId] = desktopWidgetProvider
      forceRedrawWidgets()
    }
  }

  /**
   * Unlike clickUpdateSingle, this shows tips and renders without saving clickedHint. A missing
   * bitmap or config just skips rendering.
   */
  fun onWidgetClicked(it: Int) {
    Logger.logDebug("test_update_bitmap", "单个插件被点击了")
    if (widgetContexts.containsKey(it) || widgetContexts[it] != null) {
      widgetContexts[it]?.apply {
        tipsVisible = true
        bitmap?.apply {
          val bitmap = this.forceBitmap()
          val config = this.config()
          if (bitmap != null && config != null) {
            renderContent(bitmap, config)
          }
        }
      }
    }
  }

  fun refreshWidgets() = redrawWidgets(false)

  /**
   * 是否没有小组件
   */
  fun hasNoWidgets(): Boolean {
    val allWidgetIds = getAllWidgetIds()
    return allWidgetIds == null || allWidgetIds.isEmpty()
  }

  /**
   * 添加小部件
   *
   * @param it
   */
  fun update(it: Int) {
    loadWidgetsFromDisk()
    // Already registered ids do nothing except log the size, so repeated update calls do not reset
    // state.
    if (!widgetContexts.containsKey(it) || widgetContexts[it] == null) {
      Logger.logInfo(logTag, "注册 widget:${it}")
      val desktopWidgetProvider = DesktopWidgetUpdater(context!!, it)
      // The count comes from AppWidgetManager and already includes this new id, so 1 means this is
      // the first widget placed.
      if (getWidgetCount() == 1) {
        val defaultJson = WidgetPreferences.getDefaultFirstWidget()
        // A stored default config is attached and saved. Without one, this id becomes the default
        // that saveWidgetConfig can later fill.
        if (!StringUtils2.isEmpty(defaultJson)) {
          val displayStatus = WidgetDisplayStatusBean().apply {
            config = defaultJson!!
          }
          desktopWidgetProvider.updateStatus(displayStatus)
          saveDisplayStatus(it, displayStatus)
        } else {
          //将当前 id 认定为默认小组件
          WidgetPreferences.setDefaultWidgetId(it)
        }
      } else if (getWidgetCount() > 1) {
        val displayStatus = WidgetDisplayStatusBean().apply {
          onlyVip = true
        }
        desktopWidgetProvider.updateStatus(displayStatus)
      }
      widgetContexts[it] = desktopWidgetProvider
      // Forces a full redraw, so the new widget and all others are drawn right away.
      forceRedrawWidgets()
    }
    Logger.logInfo(logTag, "mWidgetContextList size:${widgetContexts.size}")
  }

  /**
   * Context and AppWidgetManager are set here; all later !! uses of context rely on this
   * assignment.
   */
  init {
    this.context = context
    appWidgetManager = AppWidgetManager.getInstance(context)
  }

  /**
   * The constructor is private, so instances are built only through this companion, which receives
   * the constructor reference taking a Context.
   */
  companion object : SynchronizedLazy<WidgetDisplayDataManager, Context>(::WidgetDisplayDataManager)
}
