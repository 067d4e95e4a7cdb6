/*
 * Holds the state of one home-screen widget: the title set by setTitle, a lazily parsed
 * WidgetBitmapRenderer built from it, and the RemoteViews pushed to AppWidgetManager for this
 * widgetId. setTitle only marks the cache dirty, so the next read of config parses the title
 * again; a clean cache is reused. updateWidgetPreview shows a rendered bitmap whose tap opens the
 * configure screen, or shows the preset picker when no title is set. Both view updates run under
 * the same lock.
 */
package com.dorsalia.module.main.widgetv4.update

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.widget.RemoteViews
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.R
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfigV2
import com.dorsalia.module.main.manager.CustomWidgetConfigParser
import com.dorsalia.module.main.widgetv4.NewAppWidgetConfigureActivity
import com.dorsalia.module.main.widgetv4.SelectPresetActivity
import com.dorsalia.module.main.widgetv4.initTouchView

class NewWidgetContext(val context: Context, val widgetId: Int) {

    /**
     * The title is the input to the config parser and also the extra handed to the configure
     * screen; null or empty means nothing is configured.
     */
    private var term: String? = null
    private val lock = Any()

    private var cachedConfig: WidgetBitmapRenderer? = null

    /**
     * Every setTitle call sets this, even with an unchanged title, so the next loadConfig parses
     * again instead of reusing the cache.
     */
    private var configDirty: Boolean = false

    private var configManager: CustomWidgetConfigParser? = null

    private fun loadConfig(): WidgetBitmapRenderer? {
        // The parser is created on first use and kept for later calls.
        if (configManager == null) {
            configManager = CustomWidgetConfigParser()
        }

        val localTerm = term
        if (!localTerm.isNullOrEmpty()) {
            try {
                // A clean cache is reused, but its root layer container properties first get a
                // fresh WidgetConfigListener through applyUpdate.
                if (!configDirty && cachedConfig != null) {
                    val widgetBitmapRenderer = cachedConfig
                    widgetBitmapRenderer
                        ?.getCustomWidgetConfig()
                        ?.rootLayerContainerProperties
                        ?.applyUpdate(WidgetConfigListener())
                    return cachedConfig
                }
                // The flag is cleared on both success and failure; a failed parse also drops any
                // earlier cached renderer.
                configDirty = false
                val jsonConfig = configManager!!.parseWidgetConfig(localTerm)
                cachedConfig = WidgetBitmapRenderer(jsonConfig)
                return cachedConfig

            } catch (e: Throwable) {
                configDirty = false
                cachedConfig = null
                Logger.logVerbose("NewWidgetContext", e.toString())
            }

        }

        return null
    }

    /**
     * The request code is the current time cut to Int, so calls made in different milliseconds
     * normally get separate PendingIntents. FLAG_UPDATE_CURRENT then does not overwrite the extras
     * of an earlier one.
     */
    private fun createPendingIntent(intent: Intent): PendingIntent {
        return PendingIntent.getActivity(
            context,
            System.currentTimeMillis().toInt(),
            intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Each read runs loadConfig, so a read after setTitle triggers a parse. It returns null for an
     * empty title or a failed parse.
     */
    val config: WidgetBitmapRenderer?
        get() = loadConfig()


    /**
     * Recycles the cached renderer, if any, and drops it so the next read parses again.
     */
    fun recycleConfig() {
        cachedConfig?.recycle()
        cachedConfig = null
    }

    fun setTitle(title: String?) {
        term = title
        configDirty = true
    }

    /**
     * Shows the widget_message layout; tapping its container opens SelectPresetActivity for this
     * widgetId.
     */
    fun showSelectPresetView() {
        synchronized(lock) {
            val updateViews = RemoteViews(context.packageName, R.layout.widget_message)
            val intentConfig = Intent(context, SelectPresetActivity::class.java)
            intentConfig.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intentConfig.putExtra(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                widgetId
            )

            val pi = createPendingIntent(intentConfig)
            updateViews.setOnClickPendingIntent(R.id.container, pi)
            AppWidgetManager.getInstance(context)
                .updateAppWidget(widgetId, updateViews)
        }
    }

    fun updateWidgetPreview(bitmap: Bitmap, configV2: CustomWidgetConfigV2) {
        // showSelectPresetView can be called from inside this block. The JVM monitor is reentrant,
        // so taking the same lock again does not block.
        synchronized(lock) {
            val views = RemoteViews(context.packageName, R.layout.new_widget)
            val localTerm = term
            if (!localTerm.isNullOrEmpty()) {
                run {
                    val appWidgetConfigure =
                        Intent(context, NewAppWidgetConfigureActivity::class.java)

                    appWidgetConfigure.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    appWidgetConfigure.putExtra(
                        AppWidgetManager.EXTRA_APPWIDGET_ID,
                        widgetId
                    )
                    appWidgetConfigure.putExtra("key_from_where", "deskWidget")
                    appWidgetConfigure.putExtra(
                        "key_desktop_widget_config", localTerm
                    )
                    val pi = createPendingIntent(appWidgetConfigure)
                    views.setOnClickPendingIntent(R.id.iv_preview, pi)
                }

                // RemoteViews calls setImageBitmap with this bitmap on the preview view when the
                // widget host applies the views.
                views.setBitmap(R.id.iv_preview, "setImageBitmap", bitmap)

                initTouchView(
                    widgetId,
                    context,
                    views,
                    configV2.rootLayerContainerProperties
                )

                // Update failures are logged, and the widget keeps its previous views.
                try {
                    AppWidgetManager.getInstance(context).updateAppWidget(
                        widgetId,
                        views
                    )
                } catch (e: Throwable) {
                    Logger.logVerbose("NewWidgetContext", e.toString())
                }
            } else {
                // Without a title, the bitmap and configV2 are ignored and the preset picker is
                // shown instead.
                showSelectPresetView()
            }
        }
    }


}
