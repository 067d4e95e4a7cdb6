/*
 * Shows or removes the wallpaper overlay according to the status broadcast that ThemeBeautyService
 * sends. The overlay is shown for the app type in the extras only when the open flag is true, the
 * type is non-zero and, on API 23 and later, overlay permission is granted; every other case
 * removes it. Each broadcast with the open flag and a non-zero type reports an event once through
 * ActivityReporter.
 */
package com.dorsalia.module.main.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.manager.WallpaperOverlayManager;
import com.dorsalia.module.main.utils.ActivityReporter;

/**
 * 壁纸通知广播接收器
 */
public class ThemeBeautifyStatusReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        WallpaperOverlayManager overlayManager = WallpaperOverlayManager.getInstance(context);
        // Missing extras default to closed and type 0, which both lead to the remove branch.
        boolean showWallpaper = intent.getBooleanExtra("qq_wallpaper_is_open", false);
        int appType = intent.getIntExtra("wallpaper_beautify_app_flag", 0);
        // ThemeBeautyService sends true with type 0 when neither app is in front, and that also
        // lands in the remove branch.
        if (showWallpaper && appType != 0) {
            // Android 6.0 以上未授予悬浮窗权限时隐藏壁纸
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
                overlayManager.remove();
                Logger.logInfo("test_wallpaper", "Receiver hideWallpaper");
            } else {
                overlayManager.show(appType);
                Logger.logInfo("test_wallpaper", "Receiver showWallpaper, appType: " + appType);
            }

            //上报事件
            ActivityReporter.reportEventOnce("translate_theme", context);
        } else {
            overlayManager.remove();
            Logger.logInfo("test_wallpaper", "Receiver hideWallpaper");
        }
    }
}
