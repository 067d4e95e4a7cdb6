/*
 * Runs a foreground service that keeps a notification-bar widget current and requests a location
 * so weather can be fetched. start launches it through startForegroundService. onCreate posts the
 * foreground notification and registers the widget receiver. Each onStartCommand publishes the
 * static instance, resets the refresh time and starts a worker HandlerThread whose PeriodicTask
 * calls refreshWidget about once a second. It also asks CityLocator for a location; a successful
 * result triggers a weather request. refreshEnabled and lastRefreshMillis are public static, so
 * code outside the service can pause refreshes or force the next one.
 */
package com.dorsalia.module.main.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.helper.NotificationConfig;
import com.dorsalia.module.main.widget.helper.display.CityLocator;
import com.dorsalia.module.main.widget.helper.display.WeatherDisplayHelper;
import com.dorsalia.module.main.widget.helper.notification.NotificationWidgetManager;
import com.dorsalia.module.main.widget.receiver.NotificationWidgetReceiver;

/**
 * 通知栏widget服务
 */
public class NotificationWidgetService extends ElfBaseService {
    /**
     * Checked on every tick; while false, refreshWidget returns without touching the notification.
     */
    public static boolean refreshEnabled = true;
    /**
     * Holds TimeUtils.currentTime from the last refresh; zero means no refresh yet, so the next
     * tick passes the time check.
     */
    public static long lastRefreshMillis = 0L;
    private NotificationWidgetReceiver widgetReceiver;
    /**
     * Set in onStartCommand rather than onCreate and cleared in onDestroy, so getInstance returns
     * null before the first start command and after destroy.
     */
    private static NotificationWidgetService instance;
    private HandlerThread workerThread;
    private Handler handler;
    private CityLocator locationHelper;

    public static NotificationWidgetService getInstance() {
        if (null != instance) {
            return instance;
        } else {
            return null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.ECLAIR)
    private void startWorkerThread() {
        // Both null checks make repeated onStartCommand calls reuse one thread and one handler, so
        // only the first call posts a PeriodicTask chain.
        if (this.workerThread == null) {
            this.workerThread = new HandlerThread("notificationWidget");
            this.workerThread.start();
        }
        if (this.handler == null) {
            // getLooper blocks until the started thread has prepared its looper, so the handler
            // and every tick run on the worker thread.
            this.handler = new Handler(this.workerThread.getLooper());
            // The first tick runs immediately; PeriodicTask reposts itself after that.
            this.handler.post(new PeriodicTask());
        }
    }

    public static void resetLastRefresh() {
        // A zero value makes the next tick pass the time check in refreshWidget.
        lastRefreshMillis = 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Called from onCreate because start uses startForegroundService, which requires
        // startForeground soon after the service starts.
        startCompatForeground();
        registerWidgetReceiver();
    }

    /**
     * 注册屏幕状态与通知栏小部件广播
     */
    private void registerWidgetReceiver() {
        this.widgetReceiver = new NotificationWidgetReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(NotificationWidgetReceiver.ACTION_NOTIFICATION_WIDGET);
        registerReceiver(this.widgetReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
        if (this.workerThread != null) {
            // quit discards pending messages, which drops the queued PeriodicTask and ends the
            // refresh loop.
            this.workerThread.quit();
        }
        // Pairs with the registration in registerWidgetReceiver, called from onCreate.
        unregisterReceiver(this.widgetReceiver);
    }

    @RequiresApi(api = Build.VERSION_CODES.ECLAIR)
    private void startCompatForeground() {
        // Both branches use foreground id 1, so the repeated calls from refreshWidget replace the
        // same notification instead of adding one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startOreoForeground();
        } else {
            Notification notification = new Notification.Builder(this)
                    .setOngoing(true)
                    .setSmallIcon(R.drawable.logo_small_icon)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.logo_small_icon))
                    .setContentTitle("通知栏美化美化正在运行")
                    .build();
            // FLAG_NO_CLEAR keeps the notification from being removed by the user's clear-all
            // action.
            notification.flags |= Notification.FLAG_NO_CLEAR;
            startForeground(1, notification);
            // When the widget is enabled, the manager updates its notification right after
            // startForeground.
            if (NotificationConfig.getInstance().isNotificationWidgetOpen()) {
                NotificationWidgetManager.getInstance().updateNotification(this, true);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startOreoForeground() {
        // Uses a channel id different from LockService's, so this channel's name and importance
        // are set separately.
        String id = "com.zalvifen.classic.notification";
        String name = "通知栏美化";
        NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_NONE);
        channel.setLightColor(Color.BLUE);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
        Notification notification = new NotificationCompat.Builder(this, id)
                .setOngoing(true)
                .setSmallIcon(R.drawable.logo_small_icon)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.logo_small_icon))
                .setContentTitle("小妖精美化正在运行")
                .setPriority(3)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();
        notification.flags |= Notification.FLAG_NO_CLEAR;
        startForeground(1, notification);
        if (NotificationConfig.getInstance().isNotificationWidgetOpen()) {
            NotificationWidgetManager.getInstance().updateNotification(this, true);
        }

    }

    /**
     * 启动服务
     */
    public static void start(Context context) {
        // ContextCompat calls startService below API 26 and startForegroundService from API 26.
        ContextCompat.startForegroundService(context, new Intent(context, NotificationWidgetService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Set on every start command, so getInstance works only after the service has received
        // one.
        instance = this;
        resetLastRefresh();
        startWorkerThread();
        if (this.locationHelper == null) {
            this.locationHelper = CityLocator.INSTANCE;
        }
        // The callback is attached after requestLocation on every start command; getAdCode is only
        // read when the result reports success.
        this.locationHelper.requestLocation(this);
        this.locationHelper.setCallback(new CityLocator.LocationCallback() {
            @Override
            public void onLocationResult(boolean success, AMapLocation location) {
                if (success) {
                    WeatherDisplayHelper.INSTANCE.requestWeather(false, location.getAdCode());
                }
            }
        });
        // START_STICKY asks the system to recreate the service after it is killed; the recreated
        // service gets onStartCommand again and redoes the setup above.
        return Service.START_STICKY;
    }

    class PeriodicTask implements Runnable {
        @Override
        public void run() {
            // refreshWidget catches its own exceptions, so a failed refresh never stops the repost
            // below.
            refreshWidget();
            // Reposts with a 1000 ms delay on the worker looper; the loop ends only when the
            // thread quits.
            handler.postDelayed(this, 1000);
        }
    }

    private void refreshWidget() {
        try {
            // Only an unchanged TimeUtils.currentTime value skips. For example, 5000 against a
            // stored 5000 gives 0 and returns, while 5001 gives 1 and goes on; abs also lets a
            // clock that moved backwards pass.
            if (Math.abs(TimeUtils.currentTime() - lastRefreshMillis) < 1L) {
                return;
            }

            if (!refreshEnabled) {
                return;
            }

            boolean openNotification = NotificationConfig.getInstance().isNotificationWidgetOpen();
            // Recorded before the update, so an update that throws still counts as a refresh.
            lastRefreshMillis = TimeUtils.currentTime();
            if (openNotification) {
                NotificationWidgetManager.getInstance().updateNotification(this, true);
            } else {
                // With the widget off, the foreground notification is posted again before the
                // manager is told to update with false.
                startCompatForeground();
                NotificationWidgetManager.getInstance().updateNotification(this, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
