/*
 * Base class for services that check every ten minutes, while one of them is alive, whether
 * related services are running, and restart the stopped ones whose config switches are on.
 * onCreate starts an RxJava interval whose ticks run on the main thread and call pullUpServices,
 * which picks the services to check by the concrete subclass. Each restart goes through
 * pullUpServiceIfStopped, which skips the action when CommonUtils reports that class as running.
 * onDestroy disposes the interval, so subclasses must call both super methods.
 */
package com.dorsalia.module.main.service

import android.app.Service
import com.dorsalia.lib.config.ConfigCenter
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.utils.CommonUtils
import com.dorsalia.module.main.widget.utils.musicPlug.NLService
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

abstract class ElfBaseService : Service() {
    /**
     * Holds the interval subscription from onCreate; after dispose() in onDestroy it also disposes
     * anything added later.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Restarts only when the service is not running and "key_is_open_notification_widget" is true;
     * the same switch also gates the widget service.
     */
    private fun pullUpCountdownService() {
        pullUpServiceIfStopped("com.dorsalia.module.main.service.CountdownService") {
            if (ConfigCenter.getMainConfig().getBoolean("key_is_open_notification_widget", false)) {
                CountdownService.startCountdown(BaseApplication.getInstance())
                NLService.enableIfPermitted(BaseApplication.getInstance())
            }
        }
    }

    /**
     * Both checks must pass: CommonUtils must report the class stopped and getInstance() must
     * return null.
     */
    private fun pullUpNotificationWidgetService() {
        pullUpServiceIfStopped("com.dorsalia.module.main.service.NotificationWidgetService") {
            if (ConfigCenter.getMainConfig().getBoolean("key_is_open_notification_widget", false)) {
                if (NotificationWidgetService.getInstance() == null) {
                    NotificationWidgetService.start(BaseApplication.getInstance())
                    NLService.enableIfPermitted(BaseApplication.getInstance())
                }
            }
        }
    }

    /**
     * className is a literal fully qualified name, so it must match the service's real package and
     * class name, or the service is never restarted.
     */
    private fun pullUpServiceIfStopped(className: String, action: () -> Unit) {
        if (!CommonUtils.isServiceRunning(this, className)) {
            action()
        }
    }

    /**
     * CountdownService revives the theme service; ThemeBeautyService revives countdown and widget;
     * LockService revives all three. Any other subclass does nothing on a tick.
     */
    private fun pullUpServices() {
        when (this) {
            is CountdownService -> {
                pullUpThemeBeautifyService()
            }
            is ThemeBeautyService -> {
                pullUpCountdownService()
                pullUpNotificationWidgetService()
            }
            is LockService -> {
                pullUpCountdownService()
                pullUpThemeBeautifyService()
                pullUpNotificationWidgetService()
            }
        }
    }

    /**
     * Started when either "new_qq_wallpaper_open" or "wechat_wallpaper_is_open" is true; both
     * default to false.
     */
    private fun pullUpThemeBeautifyService() {
        pullUpServiceIfStopped("com.dorsalia.module.main.service.ThemeBeautyService") {
            val config = ConfigCenter.getMainConfig()
            val qq = config.getBoolean("new_qq_wallpaper_open", false)
            val weChat = config.getBoolean("wechat_wallpaper_is_open", false)

            if (qq || weChat) ThemeBeautyService.startIfEnabled(BaseApplication.getInstance())
        }
    }

    override fun onCreate() {
        super.onCreate()
        // 每 10 分钟检查一次，拉起未运行的关联服务
        disposables.add(io.reactivex.Observable.interval(10, TimeUnit.MINUTES)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe {
                // interval emits its first tick one full period after subscribing, so no check
                // runs in the first ten minutes.
                pullUpServices()
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this the timer would keep calling pullUpServices on a destroyed service.
        disposables.dispose()
    }
}
