package com.zalvifen.classic.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import androidx.annotation.RequiresApi;

/**
 * CountdownService starts this only when SDK_INT is greater than 18.
 */
public class FakeService extends Service {

    public FakeService() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * It uses foreground id 1024 and then stops itself at once.
     */
    @RequiresApi(api = Build.VERSION_CODES.ECLAIR)
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //创建一个前台通知
        startForeground(1024,new Notification());
        //然后结束掉自己
        stopSelf();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
