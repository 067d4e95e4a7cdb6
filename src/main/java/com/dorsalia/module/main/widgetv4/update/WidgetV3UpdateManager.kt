/*
 * Draws home-screen widgets of the NewWidget provider from a per-widget config string and pushes
 * the result through AppWidgetManager. The config is read from an in-memory cache or the main
 * config store, parsed, drawn onto the preview bitmap held by NewWidget, and sent with its click
 * actions attached. A widget with no saved config gets a prompt layout that opens preset selection
 * instead. A click broadcast carries the widget id as new_widget_id, which handleClickIntent reads
 * back to redraw that widget and start the background services. Saving writes both the store and
 * the cache, while removal only deletes stored config for ids that are no longer bound.
 */
package com.dorsalia.module.main.widgetv4.update

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.widget.RemoteViews
import com.dorsalia.lib.config.ConfigCenter
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.R
import com.dorsalia.module.main.manager.CustomWidgetConfigParser
import com.dorsalia.module.main.service.CountdownService
import com.dorsalia.module.main.utils.ServiceUtils
import com.dorsalia.module.main.widget.helper.SingletonHolder
import com.dorsalia.module.main.widget.utils.musicPlug.NLService
import com.dorsalia.module.main.widgetv4.NewAppWidgetConfigureActivity
import com.dorsalia.module.main.widgetv4.NewWidget
import com.dorsalia.module.main.widgetv4.SelectPresetActivity
import com.dorsalia.module.main.widgetv4.applyLayerActions
import java.util.concurrent.ConcurrentHashMap

/**
 * 小组件更新管理类
 */
class WidgetV3UpdateManager private constructor(
        private val context: Context
) {
    /**
     * The constructor is private, so instances are obtained through this companion, which is built
     * from the constructor reference and takes a Context.
     */
    companion object : SingletonHolder<WidgetV3UpdateManager, Context>(::WidgetV3UpdateManager)

    /**
     * Holds raw config strings keyed by widget id. Only saveWidgetConfig fills it, and
     * readWidgetConfig checks it before going to the store.
     */
    private val configCache = ConcurrentHashMap<Int, String>()

    /**
     * AppWidgetManager
     */
    private val appWidgetManager = AppWidgetManager.getInstance(context)

    private val logTag = WidgetV3UpdateManager::class.java.simpleName

    /**
     * 检测服务是否正在运行
     *
     * @return true表示正在运行
     */
    private fun isCountdownServiceRunning(): Boolean =
            ServiceUtils.isServiceRunning(context, CountdownService::class.java.name)

    /**
     * 获取小组件Id
     * @return IntArray?
     */
    private fun getNewWidgetIds(): IntArray? =
            appWidgetManager.getAppWidgetIds(ComponentName(context, NewWidget::class.java))


    /**
     * 更新小组件桌面 “选择预设”（未选择预设的外观）
     * @param appWidgetId Int
     */
    private fun showSelectPresetPrompt(appWidgetId: Int) {
        // Construct the RemoteViews object
        val views = RemoteViews(context.packageName, R.layout.widget_message)
        val intent = Intent(context, SelectPresetActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        // The request code comes from the current time cut to an Int, so each prompt usually gets
        // its own PendingIntent rather than matching and updating an earlier one.
        val pendingIntent = PendingIntent.getActivity(context,
                System.currentTimeMillis().toInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT)
        views.setOnClickPendingIntent(R.id.container, pendingIntent)
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }

    /**
     * 启动后台服务
     *
     */
    private fun startBackgroundServices() {
        Logger.logInfo(logTag, "启动后台服务")
        // Both services are started only when the countdown service is not already running, so the
        // notification listener start depends on that same check.
        if (!isCountdownServiceRunning()) {
            //启动服务并开启通知监听
            CountdownService.start(context)
            NLService.start(context)
        }
    }

    /**
     * 更新小组件视图
     * @param context Context
     * @param appWidgetManager AppWidgetManager
     * @param appWidgetId Int
     */
    private fun updateWidgetView(
            context: Context,
            appWidgetManager: AppWidgetManager,
            appWidgetId: Int
    ) {
        Logger.logInfo("NewWidget", "updateAppWidget begin appWidgetId:$appWidgetId")
        val views = RemoteViews(context.packageName, R.layout.new_widget)
        val config = readWidgetConfig(appWidgetId)//配置
        // A null or empty config means the widget was never set up, so the prompt replaces the
        // normal layout and the rest of the drawing is skipped.
        if (config.isNullOrEmpty()) {
            showSelectPresetPrompt(appWidgetId)
            Logger.logInfo("NewWidget", "updateAppWidget finish no config appWidgetId:$appWidgetId")
            return
        }
        // 设置点击事件
        val intentPreview = Intent(context, NewAppWidgetConfigureActivity::class.java)
                .apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    putExtra("appWidgetId", appWidgetId)
                    putExtra("fromWhere", "deskWidget")
                }

        // Using the widget id as the request code gives each widget its own PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes the extras on later redraws.
        val pendingIntentPreview = PendingIntent
                .getActivity(
                        context,
                        appWidgetId,
                        intentPreview,
                        PendingIntent.FLAG_UPDATE_CURRENT
                )
        views.setOnClickPendingIntent(R.id.iv_preview, pendingIntentPreview)
        val customWidgetConfigV2 = CustomWidgetConfigParser().parse(configStr = config)

        // 尺寸不一致时重新创建预览位图
        if (NewWidget.getPreviewBitmap().width != customWidgetConfigV2.rootLayerContainerProperties.layoutWidth()
                || NewWidget.getPreviewBitmap().height != customWidgetConfigV2.rootLayerContainerProperties.layoutHeight()) {
            // The same bitmap is used for every widget, so it is rebuilt only when its size
            // differs from this config's layout. For example, a 300x150 bitmap followed by a
            // 200x200 layout gets a new bitmap, while a second 200x200 widget reuses it.
            NewWidget.setPreviewBitmap(
                    Bitmap.createBitmap(
                            customWidgetConfigV2.rootLayerContainerProperties.layoutWidth(),
                            customWidgetConfigV2.rootLayerContainerProperties.layoutHeight(),
                            Bitmap.Config.ARGB_8888
                    )
            )
        }
        val canvas = Canvas(NewWidget.getPreviewBitmap())
        // The bitmap is cleared to transparent so that drawing left over from a previous widget or
        // an earlier redraw does not show through.
        NewWidget.getPreviewBitmap().eraseColor(Color.TRANSPARENT)
        customWidgetConfigV2.rootLayerContainerProperties.drawTo(canvas)
        views.setBitmap(
                R.id.iv_preview,
                "setImageBitmap",
                NewWidget.getPreviewBitmap()
        )
        // This runs on the same views before updateAppWidget, so any layer actions it sets go out
        // in the single update below.
        applyLayerActions(
                appWidgetId,
                context,
                views,
                customWidgetConfigV2.rootLayerContainerProperties
        )

        appWidgetManager.updateAppWidget(appWidgetId, views)
        Logger.logInfo("NewWidget", "updateAppWidget finish appWidgetId:$appWidgetId")
    }

    /**
     * 移除小组件配置
     *
     * @param mWidgetId Int
     */
    fun removeWidgetConfig(mWidgetId: Int) {
        val appWidgetIds = getNewWidgetIds() ?: return
        // Config is deleted only when the id is no longer bound. With bound ids [5, 7], removing 9
        // deletes key "9CustomWidgetConfigV2", while removing 5 keeps it.
        val containId: Boolean = appWidgetIds.contains(mWidgetId)
        if (!containId) {
            val key: String = "%dCustomWidgetConfigV2".format(mWidgetId)
            ConfigCenter.getMainConfig().remove(key)
        }
        //如果小组件已经全部移除
        if (appWidgetIds.isEmpty()) {
            // This is reached only when the provider reports zero widgets. A null id array returns
            // early above, so the service is not stopped in that case.
            CountdownService.stop(context)
        }
    }

    /**
     * 获取小组件的配置
     *
     * @param mWidgetId Int
     * @return String?
     */
    fun readWidgetConfig(mWidgetId: Int): String? {
        var config = configCache[mWidgetId]
        if (config.isNullOrEmpty()) {
            val key: String = "%dCustomWidgetConfigV2".format(mWidgetId)
            // A value read from the store is returned but not put into the cache, so later reads
            // go to the store again until saveWidgetConfig runs.
            config = ConfigCenter.getMainConfig().getString(key, "")
        }
        Logger.logDebug("test_update_widget", "readConfig:$config")
        return config
    }

    /**
     * 处理小组件点击意图
     * @param intent Intent?
     */
    fun handleClickIntent(intent: Intent?) {
        intent?.let {
            // A missing extra yields -1, which is still passed on to updateWidget.
            val mWidgetId = it.getIntExtra("new_widget_id", -1)
            updateWidget(mWidgetId)
            startBackgroundServices()
            Logger.logInfo("NewWidget", "handle clicked")
        }
    }

    /**
     * 保存小组件配置
     * @param mWidgetId Int
     * @param config String
     */
    fun saveWidgetConfig(mWidgetId: Int, config: String) {
        // The key is the widget id followed by a fixed suffix, so id 12 gives
        // "12CustomWidgetConfigV2". This is the same format used by the read and remove methods.
        val key: String = "%dCustomWidgetConfigV2".format(mWidgetId)
        ConfigCenter.getMainConfig().putString(key, config)
        // The cache is updated after the store write, so a following readWidgetConfig returns the
        // new string without reading the store.
        configCache[mWidgetId] = config
    }

    /**
     * 发送小组件被点击的广播
     * @param mWidgetId Int
     */
    fun sendWidgetClickedBroadcast(mWidgetId: Int) {
        startBackgroundServices()
        val intent = Intent()
        // No package or component is set, so any receiver registered for this action gets the
        // broadcast.
        intent.action = "com.zalvifen.classic.action_new_widget_clicked"
        intent.putExtra("new_widget_id", mWidgetId)
        Logger.logInfo("NewWidget", "clicked")
        context.sendBroadcast(intent)
    }

    /**
     * 更新所有的小部件
     */
    fun updateAllWidgets() {
        // A null id array ends the update. An empty array loops zero times.
        val appWidgetIds = getNewWidgetIds() ?: return
        for (appWidgetId in appWidgetIds) {
            updateWidget(appWidgetId)
        }
    }

    /**
     * 更新指定的小组件
     * @param appWidgetId Int
     */
    fun updateWidget(appWidgetId: Int) {
        updateWidgetView(context, appWidgetManager, appWidgetId)
    }
}
