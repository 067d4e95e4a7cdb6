package com.dorsalia.module.main.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.dorsalia.lib.config.ConfigCenter;
import com.dorsalia.lib.config.api.facade.ConfigEditor;
import com.dorsalia.lib.config.api.reading.ConfigReader;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.manager.ForegroundAppDetector;
import com.dorsalia.module.main.utils.CommonUtils;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class ThemeBeautyService extends ElfBaseService {
    /**
     * Kept so onDestroy can dispose it. Because it is static, each startRefreshTask call replaces
     * the handle held from an earlier call.
     */
    public static Disposable refreshSubscription;

    private ConfigEditor<String> configStore;

    private Context appContext;
    private boolean firstStart = true;

    private boolean qqWallpaperOn = false;
    private boolean wechatWallpaperOn = false;

    // 0: 都没开启, 1: QQ, 2: 微信
    private int currentType = 0;

    /**
     * 首次检测时强制发送状态，默认为true
     */
    private boolean forceCheck = true;
    private String lastPackage;

    @Override
    public void onCreate() {
        super.onCreate();
        // startIfEnabled uses startForegroundService, so startForeground has to happen here.
        startCompatForeground();
        appContext = this.getApplicationContext();
        configStore = ConfigCenter.getMainConfig();
    }

    @RequiresApi(api = Build.VERSION_CODES.ECLAIR)
    private void startCompatForeground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startOreoForeground();
        } else {
            Notification notification = new Notification();
            startForeground(1, notification);
        }
    }

    private void startRefreshTask() {
        Logger.logInfo("test_start_service:", "ThemeBeautyService 开始运行");
        // The error handler is empty, so stream errors are dropped. Each emission runs
        // checkForegroundApp.
        refreshSubscription = io.reactivex.Observable.interval(1L, TimeUnit.SECONDS)
                .doOnDispose(() -> {})
                .subscribe(aLong -> checkForegroundApp(),
                        throwable -> {
                        });
    }

    private void sendWallpaperStatus(boolean getOpen, int type) {
        Intent intent = new Intent();
        // An explicit component, so only this receiver class in com.zalvifen.classic gets the status.
        // The extra keys must match the ones ThemeBeautifyStatusReceiver reads.
        intent.setAction("com.dorsalia.module.main.service.ThemeBeautifyStatusReceiver");
        intent.setComponent(new ComponentName("com.zalvifen.classic",
                "com.dorsalia.module.main.service.ThemeBeautifyStatusReceiver"));

        if (getOpen) {
            // Despite the name, this extra carries the open flag for every type.
            intent.putExtra("qq_wallpaper_is_open", true);
        } else {
            intent.putExtra("qq_wallpaper_is_open", false);
        }
        intent.putExtra("wallpaper_beautify_app_flag", type);
        ThemeBeautyService.this.sendBroadcast(intent);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startOreoForeground() {
        String id = "com.zalvifen.classic";
        String name = "ThemeBeautyService";
        NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_LOW);
        // A zero pattern and a null sound keep the notification from vibrating or playing a sound.
        long[] pattern = {0};
        channel.setVibrationPattern(pattern);
        channel.setSound(null, null);
        channel.setLightColor(Color.BLUE);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, id);
        Notification notification = builder
                .setOngoing(true)
                .setSmallIcon(R.drawable.logo_small_icon)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.umeng_push_notification_default_large_icon))
                .setContentTitle("小妖精美化正在运行")
                .setPriority(Notification.PRIORITY_HIGH)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setVibrate(pattern)
                .setSound(null)
                .build();
        startForeground(2, notification);
    }

    /**
     * Starts only when at least one of the two wallpaper flags that checkForegroundApp reads is
     * set.
     */
    public static void startIfEnabled(Context context) {
        ConfigReader configStore = ConfigCenter.getMainConfig();
        boolean isEnabled = configStore.getBoolean("new_qq_wallpaper_open", false) ||
                configStore.getBoolean("wechat_wallpaper_is_open", false);

        if (isEnabled) {
            ContextCompat.startForegroundService(context, new Intent(context, ThemeBeautyService.class));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startCompatForeground();
        // The first start always begins polling. Later starts only begin polling when
        // isServiceRunning reports false.
        if (!firstStart) {
            if (!CommonUtils.isServiceRunning(appContext, "com.dorsalia.module.main.service.ThemeBeautyService")) {
                startRefreshTask();
            }
        } else {
            startRefreshTask();
            firstStart = false;
        }

        return Service.START_STICKY;
    }

    private void checkForegroundApp() {
        String foregroundPackage = ForegroundAppDetector.Companion.getForegroundPackage(this);
        // When no foreground package is found, the stored state is left unchanged and the next
        // tick tries again.
        if (null == foregroundPackage) {
            return;
        }
        // 前台应用没有改变并且不是第一次循环，跳过检测
        if (foregroundPackage.equals(lastPackage) && !forceCheck) return;

        // 更新检测条件
        forceCheck = false;
        lastPackage = foregroundPackage;

        boolean qqBubbleOpen = configStore.getBoolean("new_qq_wallpaper_open",
                false);

        boolean wechatWallpaperOpen = configStore.getBoolean("wechat_wallpaper_is_open", false);


        // Only one package can be in front, so at most one flag is true. Type 1 is checked first,
        // and currentType ensures a status is sent only when the type changes.
        this.qqWallpaperOn = qqBubbleOpen && isQqForeground(foregroundPackage);
        this.wechatWallpaperOn = wechatWallpaperOpen && isWechatForeground(foregroundPackage);

        // QQ
        if (qqWallpaperOn && currentType != 1) {
            currentType = 1;
            sendWallpaperStatus(true, 1);
        }

        // 微信
        else if (wechatWallpaperOn && currentType != 2) {
            currentType = 2;
            sendWallpaperStatus(true, 2);
        }

        // 都没开启
        else if (!qqWallpaperOn && !wechatWallpaperOn && currentType != 0) {
            // Sent with open=true. The receiver hides the overlay for type 0 regardless of that
            // flag.
            currentType = 0;
            sendWallpaperStatus(true, 0);
        }
    }

    public boolean isQqForeground(String foregroundPackage) {
        return foregroundPackage.equals("com.tencent.mobileqq");
    }

    public boolean isWechatForeground(String foregroundPackage) {
        return foregroundPackage.equals("com.tencent.mm");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.stopForeground(true);
        if (refreshSubscription != null) {
            refreshSubscription.dispose();
        }

        // The receiver is told to hide before the restart check.
        sendWallpaperStatus(false, 0);
        // If either flag is still set, the service starts again right after being destroyed. Both
        // flags must be cleared for it to stay stopped.
        startIfEnabled(this);
    }
}
