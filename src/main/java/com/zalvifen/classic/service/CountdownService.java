/*
 * Keeps the countdown widgets refreshed once a second from a background thread. onCreate sets one
 * wakeup alarm five minutes ahead that starts this service again. Each onStartCommand first asks
 * for foreground status, then reads name, target time and color from the main config, and then
 * makes sure a HandlerThread and a Handler exist. WidgetRefresher runs on that thread, rebuilding
 * the RemoteViews, pushing them to both widget providers and reposting itself. onDestroy cancels
 * the alarm and quits the thread, which ends the loop.
 */
package com.zalvifen.classic.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.SystemClock;
import androidx.annotation.RequiresApi;
import android.widget.RemoteViews;

import com.zalvifen.classic.R;
import com.zalvifen.classic.activity.CountDownConfigurationActivity;
import com.dorsalia.lib.config.ConfigCenter;
import com.dorsalia.lib.config.api.facade.ConfigEditor;
import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.zalvifen.classic.provider.CountdownWidgetProvider;
import com.zalvifen.classic.provider.CountdownWidgetProvider_Black;

public class CountdownService extends Service {

    private ComponentName componentName;
    private RemoteViews remoteViews;
    /**
     * Written on the main thread in onStartCommand and read on the refresher thread, hence
     * volatile; 0 means no target and selects the default text.
     */
    private volatile long targetTime;
    private volatile int color = 0;
    private Context mContext;
    private ConfigEditor<String> settings;
    /**
     * Replaced by the stored name on every start command; it also names the HandlerThread when
     * that thread is first created.
     */
    private volatile String widgetName = "Aquarius";
    private Handler mHandler;
    private HandlerThread mHandlerThread;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.ECLAIR)
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start command, including those sent by the alarm and restarts after
        // START_STICKY, before the settings are read.
        promoteToForeground();
        settings = ConfigCenter.getMainConfig();
        widgetName = settings.getString("widget_name", "");
        targetTime = settings.getLong("widget_target_time", 0L);
        // The default is opaque black in ARGB form, so text stays visible when no color is stored.
        color = settings.getInt("widget_color",0xff000000);

        startUpdates();
        // START_STICKY asks the system to recreate the service if its process is killed.
        return START_STICKY;
    }

    @RequiresApi(api = Build.VERSION_CODES.ECLAIR)
    private void startUpdates() {
        // Both null checks make repeated start commands reuse one thread and one refresh chain;
        // without them each start would post another WidgetRefresher and update more than once a
        // second.
        if (mHandlerThread == null) {
            mHandlerThread = new HandlerThread(widgetName);
            mHandlerThread.start();
        }
        if (mHandler == null) {
            mHandler = new Handler(mHandlerThread.getLooper());
            mHandler.post(new WidgetRefresher());
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.ECLAIR)
    private void promoteToForeground() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            //Android 4.4 及以上系统：交给 FakeService 处理
            Intent intent = new Intent(this, FakeService.class);
            startService(intent);
        } else {
            //Android 4.3 及以下系统：直接转为前台服务
           startForeground(R.id.time_textView, new Notification());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mContext = getApplicationContext();
        // onCreate runs once per service instance, so the alarm is set once and is not rescheduled
        // when it fires into a running service.
        scheduleAlarm();
    }

    private PendingIntent createAlarmIntent() {
        Intent intent = new Intent(mContext, CountdownService.class);
        // The fixed request code and identical Intent make every call match the same
        // PendingIntent, so the one built in onDestroy cancels the one scheduled in scheduleAlarm.
        PendingIntent pi = PendingIntent.getService(mContext, 123456789, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return pi;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        am.cancel(createAlarmIntent());

        if (mHandlerThread != null) {
            // quit discards the queued WidgetRefresher post, so no update runs after destruction.
            mHandlerThread.quit();
        }
    }

    private void scheduleAlarm() {
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME_WAKEUP counts time since boot, including sleep, and wakes the device:
        // elapsedRealtime plus 300000 ms fires five minutes after creation.
        am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 300000L, createAlarmIntent());
    }


    @SuppressWarnings("deprecation")
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    private void updateWidget() {
        // Built anew on every tick so text, color and click actions do not accumulate on one
        // RemoteViews.
        remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.countdown_widget);

        // 0 is the stored default when no target time has been saved.
        if (targetTime != 0){
            String timeText = TimeUtils.formatCountdown(targetTime);
            remoteViews.setTextViewText(R.id.countdown_textView,timeText);
        }else {
            remoteViews.setTextViewText(R.id.countdown_textView,getResources().getString(R.string.countdownContent_default_desktop));
        }

        remoteViews.setTextViewText(R.id.name_textView,widgetName);
        remoteViews.setTextColor(R.id.countdown_textView,color);
        remoteViews.setTextColor(R.id.name_textView,color);
        Intent intent = new Intent(mContext, CountDownConfigurationActivity.class);
        // Tapping the widget root opens CountDownConfigurationActivity; request code 0 is reused
        // on every tick.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext,0,intent,PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.root,pendingIntent);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(mContext);
        componentName = new ComponentName(mContext,CountdownWidgetProvider.class);
        // Pushes the views to every instance of the CountdownWidgetProvider and
        // CountdownWidgetProvider_Black components.
        appWidgetManager.updateAppWidget(componentName,remoteViews);
        appWidgetManager.updateAppWidget(new ComponentName(mContext,CountdownWidgetProvider_Black.class),remoteViews);

    }

    /**
     * 循环刷新桌面小部件代码块
     */
    class WidgetRefresher implements Runnable{
        @Override
        public void run() {
            updateWidget();
            // Reposting after the update means each tick starts one second after the previous
            // update finished, so the period is slightly longer than one second; the chain ends
            // only when the looper quits.
            mHandler.postDelayed(this,1000L);
        }
    }

}
