/*
 * Runs a service that watches screen-off, screen-on and user-present broadcasts and reacts to the
 * lock-screen setting stored under "lock_data". onCreate moves the service to the foreground on
 * API 26 and later, then registers the receiver; onDestroy unregisters it and turns the keyguard
 * back on. On each broadcast the receiver reloads the config and disables the keyguard. On
 * screen-off it then either wakes the screen briefly for breath-screen mode or opens
 * LockScreenActivity. The lockPending flag carries state between broadcasts: user-present sets it,
 * and the delayed release after a breath-screen wake clears it.
 */
package com.dorsalia.module.main.service;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.dorsalia.lib.config.ConfigCenter;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.module.main.ExtKt;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.ui.lockScreen.view.LockScreenActivity;
import com.dorsalia.module.main.widget.data.bean.CustomWallpaperConfig;

/**
 * 锁屏息屏服务
 */
public class LockService extends ElfBaseService {
    /**
     * 监听屏幕状态广播
     */
    private BroadcastReceiver receiver;

    /**
     * 是否在锁屏后停止服务
     */
    private boolean stopWhenScreenOff = false;

    /**
     * Reassigned from the receiving context on every broadcast; kept as a field only so the
     * keyguard lock below can be created from it.
     */
    private KeyguardManager keyguardManager = null;

    /**
     * Created on the first broadcast and reused after that; onDestroy re-enables the keyguard
     * through it, so it must stay the same instance that disabled it.
     */
    private KeyguardManager.KeyguardLock keyguardLock = null;

    /**
     * While true, screen-off acquires the wake lock. Example: unlocking sets it true, the next
     * screen-off wakes the screen and the delayed callback clears it, and a second screen-off
     * before unlocking skips acquire.
     */
    private boolean lockPending = true;

    /**
     * 注册广播
     */
    private void registerScreenReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, final Intent intent) {
                // The config is read again on every broadcast, so a change to "lock_data" applies
                // to the next screen event without restarting the service; when readString returns
                // null, screen-off does nothing after the stop check.
                String jsonString = ConfigCenter.getMainConfig().getString("lock_data", "{}");
                CustomWallpaperConfig config = JsonUtils.readString(jsonString, CustomWallpaperConfig.class);
                keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                if (keyguardLock == null) {
                    keyguardLock = keyguardManager.newKeyguardLock("Zoom Lock Screen OFF");
                }
                // Runs for every registered action, including screen-on and user-present, not only
                // screen-off.
                keyguardLock.disableKeyguard();
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

                // A new wake lock is built for each broadcast; ACQUIRE_CAUSES_WAKEUP makes acquire
                // turn the screen on, and only screen-off in breath-screen mode acquires it.
                @SuppressLint("InvalidWakeLockTag") PowerManager.WakeLock wakeLock = pm.newWakeLock
                        (PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, ":StartupReceiver");
                if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    boolean isVip = UserManager.getInstance().isVip();
                    // VIP users keep the service even when stopWhenScreenOff is set; stopSelf only
                    // requests the stop, so the rest of this broadcast still runs.
                    if (stopWhenScreenOff && !isVip) {
                        stopSelf();
                    }

                    if (config != null) {
                        String message = "锁屏 tag:" + lockPending + "  isBreathScreen:" + config.isBreathScreen();
                        if (config.isBreathScreen()) {
                            String breathMessage = "息屏 tag:" + lockPending;
                            if (lockPending) {
                                try {
                                    // Acquired with no timeout; the lock stays held until the
                                    // delayed callback below releases it.
                                    wakeLock.acquire();
                                } catch (Exception e) {
                                    String errorMessage = "息屏 e:" + e.getLocalizedMessage();
                                }
                            }
                            // Scheduled through ExtKt.runDelayed with 1000L even when acquire was
                            // skipped, so isHeld guards the release, and lockPending is cleared in
                            // both cases.
                            ExtKt.runDelayed(1000L, () -> {
                                if (wakeLock.isHeld()) {
                                    wakeLock.release();
                                }
                                lockPending = false;
                            });
                        } else {
                            // A lock-screen config: the app's lock screen is shown over the keyguard.
                            Intent lockScreen = new Intent(context, LockScreenActivity.class);
                            // NEW_TASK is required because the activity is started from a
                            // non-activity context.
                            lockScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(lockScreen);
                        }
                    }
                } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                    String message = "开屏 tag:" + lockPending;
                } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                    // Unlocking re-arms the breath-screen wake for the next screen-off.
                    lockPending = true;
                }
            }
        };

        // Screen on and off broadcasts are delivered only to receivers registered at runtime, so
        // this filter is registered here instead of in the manifest.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(receiver, filter);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startNotificationForeground() {
        String id = "com.zalvifen.classic";
        String name = "小妖精美化";
        NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_NONE);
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
                .build();
        // Foreground id 2; ThemeBeautyService creates a channel with the same id string but a
        // different name and importance.
        startForeground(2, notification);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Below API 26 the service stays a background service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startNotificationForeground();
        }
        registerScreenReceiver();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (keyguardLock != null) {
            // Restores the keyguard that the receiver disabled; skipped when no broadcast ever
            // arrived, since the lock is only created by the first broadcast.
            keyguardLock.reenableKeyguard();
        }
    }
}
