/*
 * Turns app-widget lifecycle events, broadcast intents and clicks into calls on
 * WidgetDisplayDataManager, CityLocator and the countdown and notification services. It is a
 * process-wide instance created through the SynchronizedLazy companion from a Context. State
 * changes go out as broadcasts that carry a widget id or an action extra. Incoming intents are
 * read with emptyWidgetId (-1) as the default id. Background services start when a widget is
 * enabled or clicked, and stop only when both this data manager and NewWidgetUpdatePresenter
 * report no widgets. A pause flag suppresses routine refreshes until resume forces a redraw.
 */
package com.dorsalia.module.main.widget.helper.display

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.amap.api.location.AMapLocation
import com.dorsalia.lib.instrument.utils.StringUtils2
import com.dorsalia.lib.json.JsonUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig
import com.dorsalia.module.main.preference.WidgetPreferences
import com.dorsalia.module.main.service.CountdownService
import com.dorsalia.module.main.utils.CommonUtils
import com.dorsalia.module.main.utils.PlaceholderTextUtils
import com.dorsalia.module.main.widget.helper.SynchronizedLazy
import com.dorsalia.module.main.widget.ui.activity.edit.DiyWidgetEditActivityV2
import com.dorsalia.module.main.widget.utils.musicPlug.NLService
import com.dorsalia.module.main.widgetv4.update.NewWidgetUpdatePresenter

class WidgetDisplayPresenter private constructor(private val context: Context) {

    /**
     * Resolved once from the constructor context. deleteWidgets, handleWidgetReceive and
     * handleWidgetsUpdate instead look up a manager with the caller's context.
     */
    private val widgetDataManager = WidgetDisplayDataManager.get(context)
    /**
     * Set by pause and cleared by resume; updateWidgets is the only method that checks it.
     */
    private var paused = false
    /**
     * Wall-clock time of the last call that passed the debounce; the starting value of 0 lets the
     * first call through.
     */
    private var lastClickTime = 0L

    companion object : SynchronizedLazy<WidgetDisplayPresenter, Context>(::WidgetDisplayPresenter) {
        /**
         * Sentinel -1, used as the default for a missing id extra and as getCorrectWidgetId's
         * result when no specific widget applies.
         */
        var emptyWidgetId = -1

        var tag = "test_widget_display"

    }

    /**
     * Refreshes the weather using the fix's adCode on success; a failed fix is ignored.
     */
    class LocationResultHandler : CityLocator.LocationCallback {
        override fun onLocationResult(success: Boolean, location: AMapLocation?) {
            if (success) {
                WeatherDisplayHelper.refreshWeather(location!!.adCode)
            }
        }
    }

    private fun startEditActivity(id: Int) {
        DiyWidgetEditActivityV2.startWithWidgetId(context, id, true, true)
    }

    /**
     * Each call installs a new LocationResultHandler, which replaces whatever callback CityLocator
     * held before.
     */
    private fun updateLocation(force: Boolean, ctx: Context) {
        CityLocator.run {
            startLocation(force, ctx)
            setCallback(LocationResultHandler())
        }
    }

    private fun isCountdownServiceRunning(): Boolean {
        return CommonUtils.isServiceRunning(context, CountdownService::class.java.name)
    }

    /**
     * Returns false when the manager has no ids (null or empty) or when the id is not among them.
     * Only the second case is logged.
     */
    private fun isWidgetIdValid(id: Int): Boolean {
        val allWidgetIds = widgetDataManager.getAllWidgetIds()

        if (allWidgetIds == null || allWidgetIds.isEmpty()) {
            return false
        }

        val containsId = allWidgetIds.contains(id)

        if (!containsId) {
            Logger.logInfo(tag, "id 不属于该AppWidget")
            return false
        }

        return true
    }

    private fun getStoredEmptyWidgetId(): Int {
        return WidgetPreferences.getClickedEmptyWidgetId(emptyWidgetId)
    }

    /**
     * Starts the services only if CountdownService is not already running, so repeated enable or
     * click events do not start them twice.
     */
    private fun startService() {
        Logger.logInfo(tag, "启动后台服务")
        if (!isCountdownServiceRunning()) {
            CountdownService.startCountdown(context)
            NLService.enableIfPermitted(context)
        }
    }

    /**
     * Both this data manager and NewWidgetUpdatePresenter must report no widgets; while either
     * still has one, the services keep running.
     */
    private fun stopService() {
        if (isNoWidgetData()) {
            if (NewWidgetUpdatePresenter.get(context).hasNoWidgets()) {
                Logger.logInfo(tag, "停止后台服务")
                if (isCountdownServiceRunning()) {
                    CountdownService.stopCountdown(context)
                    NLService.stopListening(context)
                }
            }
        }
    }

    // Returns true when called again within a second of the last recorded call.
    private fun checkClickDebounce(): Boolean {
        // Worked trace: last accepted call at 10_000 and now 10_500 gives 500, which is within
        // 1..999, so it returns true and lastClickTime stays 10_000. At 11_200 the gap is 1_200,
        // so it returns false and records 11_200. A gap of 0 also counts as a new click.
        val currentTime = System.currentTimeMillis()
        val clickInterval = currentTime - lastClickTime
        val debounceThreshold = 1L
        val maxDebounceInterval = 999L

        return if (clickInterval in debounceThreshold..maxDebounceInterval) {
            true
        } else {
            lastClickTime = currentTime
            false
        }
    }

    /**
     * The explicit component sends the broadcast only to the named receiver class in that package.
     * The "diy_widget_action" extra tells it which event happened.
     */
    private fun sendWidgetBroadcast(action: String) {
        val intent = Intent()
        val receiverClassName = "com.dorsalia.module.main.service.WidgetStatusChangeReceiver"
        val packageName = "com.zalvifen.classic"

        intent.apply {
            setAction(receiverClassName)
            setComponent(ComponentName(packageName, receiverClassName))
            putExtra("diy_widget_action", action)
        }

        context.sendBroadcast(intent)
    }

    /**
     * Sent with an action only and no component, so any receiver registered for that action gets
     * it.
     */
    fun notifySingleStickerStatusChanged(id: Int) {
        Logger.logInfo("test_update_bitmap", "单个插件被点击状态修改:$id")
        val intent = Intent()

        intent.apply {
            setAction("com.zalvifen.classic.single_sticker_status_changed")
            putExtra("com.zalvifen.classic.widgetId", id)
        }

        context.sendBroadcast(intent)
    }

    /**
     * The clicked id is stored before the editor opens, so getCorrectWidgetId can return it later.
     * A missing extra stores and edits -1.
     */
    fun handleClickEmptyWidget(intent: Intent?) {
        intent?.let {
            val clickedEmptyWidgetId = intent.getIntExtra("com.zalvifen.classic.widgetId", emptyWidgetId)
            Logger.logInfo(tag, "setClickEmptyWidgetId:$clickedEmptyWidgetId")
            WidgetPreferences.setClickedEmptyWidgetId(clickedEmptyWidgetId)
            startEditActivity(clickedEmptyWidgetId)
        }
    }

    fun reloadData() {
        widgetDataManager.forceRedrawWidgets()
    }

    /**
     * The pause check is inside the try, so the elapsed time is logged even when paused or when
     * the refresh throws. Exceptions are logged by message only and not rethrown.
     */
    fun updateWidgets() {
        val startTime = System.currentTimeMillis()

        try {
            if (paused) return
            widgetDataManager.refreshWidgets()
        } catch (e: Exception) {
            Logger.logInfo("test_update_widget:", e.message)
        }

        val endTime = System.currentTimeMillis()
        Logger.logVerbose("test_update_time old:", endTime - startTime)
    }

    fun isNoWidgetData(): Boolean {
        return widgetDataManager.hasNoWidgets()
    }

    fun requestLocation(ctx: Context) {
        updateLocation(false, ctx)
    }

    fun forceRequestLocation(ctx: Context) {
        updateLocation(true, ctx)
    }

    /**
     * Checks in order: no widgets gives -1, exactly one widget gives its first id, more than one
     * with a stored id other than -1 gives the stored id, and anything else gives -1. For example,
     * three widgets with 42 stored returns 42, and three widgets with nothing stored returns -1.
     */
    fun getCorrectWidgetId(): Int? {
        val widgetCount = widgetDataManager.getWidgetCount()
        val hasSingleWidget = widgetCount == 1
        val isEmptyData = widgetDataManager.hasNoWidgets()
        val storedEmptyId = getStoredEmptyWidgetId()

        Logger.logInfo(tag, "getCorrectWidgetId widgetSize:$widgetCount + clickEmptyWidgetId:$storedEmptyId")

        return when {
            isEmptyData -> {
                Logger.logInfo(tag, "id isNull")
                emptyWidgetId
            }
            hasSingleWidget -> {
                Logger.logInfo(tag, "isSingle id:${widgetDataManager.getFirstWidgetId()}")
                widgetDataManager.getFirstWidgetId()
            }
            widgetCount > 1 && storedEmptyId != emptyWidgetId -> {
                Logger.logInfo(tag, "change other id:$storedEmptyId")
                storedEmptyId
            }
            else -> emptyWidgetId
        }
    }

    /**
     * Reloads only when the debounce lets the call through, that is, on the first call or when 1 s
     * or more has passed since the last accepted one.
     */
    fun refreshIfDue() {
        if (!checkClickDebounce()) {
            reloadData()
        }
    }

    /**
     * Any non-empty legacy data is passed to upgradeFromJson before the check, even if it then
     * fails to parse. The result is true only when the parsed config has that particular id or
     * PlaceholderTextUtils finds dynamic text in it.
     */
    fun needsSecondlyRefresh(): Boolean {
        val oldVersionData = WidgetPreferences.simpleCountdownWidget

        return if (StringUtils2.isEmpty(oldVersionData)) {
            Logger.logInfo("test_update_widget", "老版本数据为空")
            false
        } else {
            widgetDataManager.upgradeFromJson(oldVersionData!!)
            val config = JsonUtils.readString(oldVersionData, CustomWidgetConfig::class.java)

            if (config != null) {
                when {
                    config.id == 1774L -> {
                        Logger.logInfo("test_update_widget", "使用的是按秒更新的老版本倒计时")
                        true
                    }
                    PlaceholderTextUtils.hasDynamicText(config) -> {
                        Logger.logInfo("test_update_widget", "内容包含了按秒更新的文本")
                        true
                    }
                    else -> false
                }
            } else {
                false
            }
        }
    }

    /**
     * The new config is saved under the id from the intent, or -1 if it is missing, and then the
     * legacy single-widget data is cleared.
     */
    fun handleWidgetConfigChange(intent: Intent?) {
        Logger.logInfo(tag, "收到插件内容更改的消息")
        intent?.let {
            val widgetId = intent.getIntExtra("com.zalvifen.classic.widgetId", emptyWidgetId)
            val dataJson = intent.getStringExtra("com.zalvifen.classic.widgetConfig")
            widgetDataManager.saveWidgetConfig(widgetId, dataJson)
            WidgetPreferences.clearSimpleCountdownWidget()
        }
    }

    /**
     * Records the click in the data manager first, then makes sure the background services are
     * running.
     */
    fun handleWidgetIdUpdate(intent: Intent?) {
        intent?.let {
            val widgetId = intent.getIntExtra("com.zalvifen.classic.widgetId", emptyWidgetId)
            widgetDataManager.onWidgetClicked(widgetId)
            startService()
        }
    }

    /**
     * A null array does nothing. Each id is deleted through a manager looked up with the caller's
     * context.
     */
    fun deleteWidgets(ctx: Context, ids: IntArray?) {
        ids?.let { widgetIds ->
            for (id in widgetIds) {
                WidgetDisplayDataManager.get(ctx).delete(id)
            }
        }
    }

    fun handleWidgetDisabled(ctx: Context) {
        Logger.logInfo(tag, "handleWidgetDisabled")
        stopService()
    }

    /**
     * The first-add broadcast goes out only while the flag is set, and the flag is cleared right
     * after. startService runs on every enable.
     */
    fun handleWidgetEnable() {
        Logger.logInfo(tag, "handleWidgetEnable")

        with(WidgetPreferences) {
            if (isFirstWidgetAddToDesktop) {
                sendWidgetBroadcast("widget_first_added")
                disableFirstWidgetAddToDesktop()
            }
        }

        startService()
    }

    /**
     * On the first resize the receiver gets two broadcasts: the one-time first-zoom event, then
     * the regular zoom event.
     */
    fun handleWidgetOptionsChanged(ctx: Context, id: Int) {
        Logger.logInfo(tag, "handleWidgetOptionsChanged id:$id")

        with(WidgetPreferences) {
            if (isFirstWidgetZoom) {
                sendWidgetBroadcast("widget_first_zoom")
                disableFirstWidgetZoom()
            }
        }

        sendWidgetBroadcast("widget_zoom")
    }

    /**
     * Only the widget click action is handled. Other actions are logged and ignored.
     */
    fun handleWidgetReceive(ctx: Context, intent: Intent?) {
        intent?.let {
            Logger.logInfo(tag, "handleWidgetReceive action:${intent.action} intent:$intent")
            when (intent.action) {
                "com.zalvifen.classic.widget_click_action" -> {
                    val id = intent.getIntExtra("com.zalvifen.classic.widgetId", emptyWidgetId)
                    Logger.logInfo(tag, "handleWidgetReceive id:$id")
                    WidgetDisplayDataManager.get(ctx).clickUpdateSingle(id)
                    sendWidgetBroadcast("widget_mask_click_disappear")
                }
            }
        }
    }

    /**
     * Starts a throttled location request, updates only ids the manager knows, and sends
     * "widget_update" even when ids is null.
     */
    fun handleWidgetsUpdate(ctx: Context, ids: IntArray?) {
        requestLocation(ctx)

        ids?.let { widgetIds ->
            for (id in widgetIds) {
                if (isWidgetIdValid(id)) {
                    WidgetDisplayDataManager.get(ctx).update(id)
                }
            }
        }

        sendWidgetBroadcast("widget_update")
    }

    fun pause() {
        paused = true
    }

    /**
     * Forces a redraw so that updates skipped while paused appear at once.
     */
    fun resume() {
        paused = false
        widgetDataManager.forceRedrawWidgets()
    }

    /**
     * If widgets already exist, the config is broadcast as JSON for the receiver to save.
     * Otherwise it is stored as the default first widget.
     */
    fun saveWidgetConfig(ctx: Context, id: Int, config: CustomWidgetConfig) {
        if (!isNoWidgetData()) {
            Intent().apply {
                setAction("com.zalvifen.classic.widget_config_changed")
                putExtra("com.zalvifen.classic.widgetId", id)
                putExtra("com.zalvifen.classic.widgetConfig", config.toJSONString())
                Logger.logInfo(tag, "id:$id - configStr: ${config.title}")
                context.sendBroadcast(this)
            }
        } else {
            Logger.logInfo(tag, "服务未启动，保存第一个插件的数据")
            WidgetPreferences.setDefaultFirstWidget(config.toJSONString())
        }
    }

    /**
     * The login-change broadcast is sent only while CountdownService is running; otherwise nothing
     * happens.
     */
    fun handleLoginStatusChange() {
        val isRunning = isCountdownServiceRunning()
        if (isRunning) {
            Intent().apply {
                setAction("com.zalvifen.classic.login_status_change")
                context.sendBroadcast(this)
            }
        }
    }
}
