/*
 * Enters the foreground with its own notification and then stops itself at once; CountdownService
 * starts it on API 19 and above instead of calling startForeground there. From API 26 it registers
 * a channel with IMPORTANCE_NONE and builds a notification with a small icon, while older systems
 * get an empty Notification.
 */
package com.zalvifen.classic.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.zalvifen.classic.R;

public class FakeService extends Service {

    public FakeService() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @RequiresApi(api = Build.VERSION_CODES.ECLAIR)
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //创建一个前台通知
        Notification notification = new Notification();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From 8.0 a foreground notification needs a channel: the app's own, as its other services create it.
            NotificationChannel channel = new NotificationChannel("com.zalvifen.classic", "小妖精美化", NotificationManager.IMPORTANCE_NONE);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            notification = new NotificationCompat.Builder(this, "com.zalvifen.classic").setSmallIcon(R.drawable.logo_small_icon).build();
        }
        // Id 1024 differs from the id CountdownService passes to startForeground on older systems.
        startForeground(1024,notification);
        //然后结束掉自己
        stopSelf();
        // The return value is whatever start mode the base Service class gives.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
