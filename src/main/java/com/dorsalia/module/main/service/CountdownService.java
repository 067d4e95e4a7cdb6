/*
 * Keeps a foreground service running that refreshes home-screen widgets on a background handler
 * thread and reacts to system and app broadcasts. onCreate shows the foreground notification, arms
 * a five-minute wake-up alarm that starts the service again, and registers WidgetActionReceiver.
 * onStartCommand lazily fetches the two widget presenters, starts the repeating UpdateTask and
 * sets the paused flag. Each UpdateTask run calls updateWidget, which refreshes both presenters,
 * computes updateDelayMillis and then reposts itself with that delay. The receiver forwards
 * screen, time-tick, volume and configuration broadcasts to the same presenters, and onDestroy
 * cancels the alarm, quits the thread and unregisters the receiver.
 */
package com.dorsalia.module.main.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.SystemClock;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.helper.NotificationConfig;
import com.dorsalia.module.main.manager.WidgetLockManager;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorTracker;
import com.dorsalia.module.main.widget.helper.display.WidgetDisplayPresenter;
import com.dorsalia.module.main.widget.utils.musicPlug.NLService;
import com.dorsalia.module.main.widgetv4.update.NewWidgetUpdatePresenter;
import com.dorsalia.module.main.widgetv4.update.WidgetUpdateMode;
import com.umeng.analytics.MobclickAgent;

/**
 * <p>类名：CountdownService</p>
 * <p>描述：桌面插件服务类</p>
 *
 */
public class CountdownService extends ElfBaseService {

    /**
     * Set in onCreate and cleared in onDestroy, so isRunning reports whether a live instance
     * exists; volatile makes the change visible to callers on other threads.
     */
    private static volatile CountdownService instance;
    private Handler handler;
    private WidgetDisplayPresenter displayPresenter;
    private NewWidgetUpdatePresenter widgetUpdatePresenter;
    private Context appContext;
    private String threadName = "countDown";
    private WidgetActionReceiver actionReceiver;
    private HandlerThread handlerThread;
    /**
     * Delay in milliseconds that UpdateTask waits before its next run; updateWidget rewrites it on
     * the handler thread after every refresh.
     */
    public static int updateDelayMillis = 1000;
    /**
     * Written on the main thread in onStartCommand and read on the handler thread in updateWidget,
     * hence volatile; while true the loop runs at a fixed 1000 ms.
     */
    private volatile boolean paused = false;

    public CountdownService() {
    }

    /**
     * The same target Intent and fixed request code make scheduleAlarm and onDestroy resolve to
     * one matching PendingIntent, so the cancel in onDestroy removes the alarm that was set.
     */
    private PendingIntent createAlarmPendingIntent() {
        Intent intent = new Intent(appContext, CountdownService.class);
        return PendingIntent.getService(appContext, 123456789,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * 启动前台通知，并按配置启动通知栏插件服务
     */
    @RequiresApi(api = Build.VERSION_CODES.ECLAIR)
    private void startForegroundNotification() {
        // From Android O a notification needs a channel, so that branch creates one first; both
        // branches use id 1, so repeated calls replace the same notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundWithChannel();
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                    .setOngoing(true)
                    .setSmallIcon(R.drawable.logo_small_icon)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                            R.drawable.logo_small_icon))
                    .setContentTitle("小妖精美化正在运行");
            startForeground(1, builder.build());
        }

        // The notification widget service is started only when enabled and not already running; if
        // it is running, only its refresh marker is reset, and when disabled nothing is done.
        boolean notiCanShown = NotificationConfig.getInstance().isNotificationWidgetOpen();

        NotificationWidgetService serviceInstance = NotificationWidgetService.getInstance();
        if (notiCanShown && serviceInstance == null) {
            NotificationWidgetService.start(this);
        } else if (notiCanShown && serviceInstance != null) {
            NotificationWidgetService.resetLastRefresh();
        }
    }

    /**
     * 5分钟后通过闹钟再次启动服务
     */
    private void scheduleAlarm() {
        // 300000 ms is five minutes; the alarm is one-shot and is armed only from onCreate, so
        // when it fires into an already running service only onStartCommand runs and no new alarm
        // is set.
        long interval = 300000;
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + interval,
                createAlarmPendingIntent());
    }

    /**
     * 启动handler不停的更新数据
     */
    @RequiresApi(api = Build.VERSION_CODES.ECLAIR)
    private void startUpdateLoop() {
        // Both null checks make repeated onStartCommand calls reuse the one thread and post a
        // single UpdateTask, so the refresh loop never runs twice in parallel.
        if (handlerThread == null) {
            handlerThread = new HandlerThread(threadName);
            handlerThread.start();
        }
        if (handler == null) {
            handler = new Handler(handlerThread.getLooper());
            handler.post(new UpdateTask());
        }
    }

    public static boolean isRunning() {
        return instance != null;
    }

    /**
     * 上报服务活跃事件
     */
    private void sendActiveMonitorEvent() {
        // The report is bracketed by the analytics session calls onResume and onPause on this
        // service context.
        MobclickAgent.onResume(this);
        MonitorTracker tracker = MonitorTracker.Companion.getInstance();
        MonitorData.Builder builder = new MonitorData.Builder();
        builder.setReportKey("widget_service_active");
        tracker.broadcastReport(this, builder.build());
        MobclickAgent.onPause(this);
    }


    /**
     * 8.0 及以上的前台服务
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startForegroundWithChannel() {
        String channelId = "com.zalvifen.classic";
        String channelName = "My Background Service";
        // IMPORTANCE_NONE keeps the channel silent; calling createNotificationChannel again with
        // an existing id is allowed and leaves that channel's importance unchanged.
        NotificationChannel chan = new NotificationChannel(channelId,
                channelName, NotificationManager.IMPORTANCE_NONE);
        chan.setLightColor(Color.BLUE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(chan);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setOngoing(true)
                .setSmallIcon(R.drawable.logo_small_icon)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                        R.drawable.logo_small_icon))
                .setContentTitle("小妖精美化正在守护你的桌面插件")
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_SERVICE);
        Notification notification = notificationBuilder.build();
        startForeground(1, notification);
    }

    /**
     * startForegroundService obliges the service to call startForeground soon after, which
     * onCreate and onStartCommand both do through startForegroundNotification.
     */
    public static void startCountdown(Context context) {
        Intent intent = new Intent(context, CountdownService.class);
        ContextCompat.startForegroundService(context, intent);
    }

    public static void stopCountdown(Context context) {
        Intent intent = new Intent(context, CountdownService.class);
        context.stopService(intent);
    }

    /**
     * 更新widget
     */
    private void updateWidget() {
        Logger.logInfo("handler_update ", "updateWidget");
        // The next interval is taken from the mode before the presenters run; the same UpdateState
        // is then given the music-playing visibility and passed to getMinDrawInterval.
        WidgetUpdateMode widgetUpdateMode = WidgetUpdateMode.getWidgetUpdateMode();
        WidgetUpdateMode.UpdateState updateState = new WidgetUpdateMode.UpdateState();
        int interval = widgetUpdateMode.getNextUpdateMillis(updateState);
        widgetUpdatePresenter.runUpdate();
        displayPresenter.updateWidgets();

        if (!paused) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                updateState.setVisible(NLService.isMusicPlaying());
            }
            // Taking the maximum means the delay is never shorter than the minimum draw interval:
            // for example, an interval of 500 and a minimum of 1000 give 1000 ms.
            updateDelayMillis = Math.max(widgetUpdateMode.getMinDrawInterval(updateState), interval);
            Logger.logInfo("handler_update ", "updateWidget delayTime:" + updateDelayMillis);
        } else {
            // While paused the computed interval is ignored and the loop falls back to one run per
            // second.
            updateDelayMillis = 1000;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.logInfo("test_widget_service:", "widget service onCreate");
        // Assigned before anything else, so isRunning turns true as soon as creation starts.
        instance = this;
        appContext = getApplicationContext();
        // Called early so the foreground requirement from startForegroundService is met before the
        // slower setup below.
        startForegroundNotification();
        scheduleAlarm();
        // The filter mixes custom app actions with system broadcasts; each action is dispatched by
        // string comparison in WidgetActionReceiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zalvifen.classic.widget_config_changed");
        intentFilter.addAction("com.zalvifen.classic.login_status_change");
        intentFilter.addAction("com.zalvifen.classic.single_sticker_status_changed");
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        intentFilter.addAction(".widget_remove_widget_lock");
        intentFilter.addAction("com.zalvifen.classic.action_new_widget_clicked");
        intentFilter.addAction("ACTION_UPDATE");
        intentFilter.addAction("action_new_widget_config_changed");
        intentFilter.addAction("action_new_widget_config_delete");
        actionReceiver = new WidgetActionReceiver();
        // RECEIVER_NOT_EXPORTED (honoured from Android 13) keeps other apps from sending the custom actions.
        // System broadcasts such as screen on/off and time tick are still delivered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(actionReceiver, intentFilter,
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(actionReceiver, intentFilter);
        }
        //通知插件刷新音乐数据
        Intent intent = new Intent();
        intent.setAction("notify_refresh_audio_info");
        // Sent after the receiver is registered, asking listeners to push fresh music information.
        sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logInfo("test_widget_service:", "widget service onDestroy");
        // Cleared first so isRunning reports false while the rest of the teardown runs.
        instance = null;
        AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(ALARM_SERVICE);
        alarmManager.cancel(createAlarmPendingIntent());
        if (handlerThread != null) {
            // quit discards pending messages, so the self-reposting UpdateTask stops with the
            // thread.
            handlerThread.quit();
        }
        // Matches the single registration in onCreate.
        unregisterReceiver(actionReceiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.ECLAIR)
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.logInfo("test_widget_service:", "widget service onStartCommand");
        if (displayPresenter == null) {
            displayPresenter = WidgetDisplayPresenter.Companion.get(this);
        }
        if (widgetUpdatePresenter == null) {
            widgetUpdatePresenter = NewWidgetUpdatePresenter.Companion.get(this);
        }
        startForegroundNotification();
        startUpdateLoop();

        // Recomputed on every start command; the next updateWidget run reads it to pick its delay.
        paused = displayPresenter.needsSecondlyRefresh();
        // START_STICKY asks the system to recreate the service after it is killed, possibly with a
        // null intent, which this method does not read.
        return START_STICKY;
    }

    /**
     * The delay is read after updateWidget returns, so a newly computed interval applies to the
     * very next run.
     */
    class UpdateTask implements Runnable {
        @Override
        public void run() {
            updateWidget();
            handler.postDelayed(this, updateDelayMillis);
        }
    }

    /**
     * Registered without a handler, so onReceive runs on the main thread while UpdateTask calls
     * the same presenters from the handler thread.
     */
    class WidgetActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.zalvifen.classic.widget_config_changed".equals(action)) {
                displayPresenter.handleWidgetConfigChange(intent);
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                Logger.logInfo("test_widget_service:", "收到息屏");
                displayPresenter.pause();
                widgetUpdatePresenter.pauseUpdates();
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                Logger.logInfo("test_widget_service:", "收到解锁通知");
                WidgetLockManager.getInstance().setLockActive(true);
                WidgetLockManager.getInstance().requestConfig();
                displayPresenter.resume();
                widgetUpdatePresenter.resumeUpdates();
                sendActiveMonitorEvent();
                WidgetDisplayPresenter.Companion.get(context).requestLocation(context);
                NewWidgetUpdatePresenter.Companion.get(context).ensureLocation(context);
            } else if ("com.zalvifen.classic.login_status_change".equals(action)) {
                displayPresenter.reloadData();
                widgetUpdatePresenter.forceUpdate();
                Logger.logInfo("test_widget_service:", "登录状态修改");
            } else if ("com.zalvifen.classic.single_sticker_status_changed".equals(action)) {
                Logger.logInfo("test_widget_service:", "收到单个插件被点击的通知");
                displayPresenter.handleWidgetIdUpdate(intent);
            } else if (Intent.ACTION_TIME_TICK.equals(action)) {
                Logger.logInfo("test_widget_service:", "时间过去一分钟");
                displayPresenter.reloadData();
                widgetUpdatePresenter.forceUpdate();
            } else if ("android.media.VOLUME_CHANGED_ACTION".equals(action)) {
                displayPresenter.refreshIfDue();
                widgetUpdatePresenter.updateIfDue();
                Logger.logInfo("test_widget_service:", "音量发送改变");
            } else if (".widget_remove_widget_lock".equals(action)) {
                WidgetLockManager.getInstance().reset();
                displayPresenter.reloadData();
            } else if ("ACTION_UPDATE".equals(action)) {
                widgetUpdatePresenter.forceUpdate();
            } else if ("com.zalvifen.classic.action_new_widget_clicked".equals(action)) {
                Logger.logVerbose("test_widget_service:", "点击新插件");
                widgetUpdatePresenter.handleWidgetClick(intent);
            } else if ("action_new_widget_config_changed".equals(action)) {
                widgetUpdatePresenter.handleConfigChanged(intent);
                Logger.logVerbose("NewWidget1", "广播接受新插件配置改变事件");
            } else if ("action_new_widget_config_delete".equals(action)) {
                widgetUpdatePresenter.handleWidgetDelete(intent);
                Logger.logVerbose("NewWidget1", "广播接受新插件删除事件");
            }
        }
    }
}
