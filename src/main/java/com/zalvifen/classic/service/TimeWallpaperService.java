/*
 * Runs a live wallpaper whose drawing and input handling are passed to a WallpaperDispatcher, one
 * per engine. The service registers a receiver for screen off, screen on and user-present
 * broadcasts when it is created, and unregisters it when it is destroyed, so the receiver lives as
 * long as the service. Each engine builds its dispatcher in its own onCreate. After the base
 * Engine behaviour runs, the engine forwards surface, touch, visibility and command callbacks to
 * the dispatcher. Visibility changes also log the dispatcher's wallpaper type and report it
 * through ActivityReporter.
 */
package com.zalvifen.classic.service;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.service.UnlockClockReceiver;
import com.dorsalia.module.main.service.WallpaperDispatcher;
import com.dorsalia.module.main.utils.ActivityReporter;

public class TimeWallpaperService extends WallpaperService {
    /**
     * Kept so that onDestroy unregisters the same instance that onCreate registered.
     */
    private UnlockClockReceiver unlockClockReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        registerScreenReceiver();
    }

    private void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        // User-present is sent once the keyguard is dismissed, which is separate from the screen
        // turning on.
        filter.addAction(Intent.ACTION_USER_PRESENT);
        unlockClockReceiver = new UnlockClockReceiver();
        registerReceiver(unlockClockReceiver, filter);
    }

    @Override
    public Engine onCreateEngine() {
        return new TimeWallpaperEngine();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this depends on onCreate having registered it.
        unregisterReceiver(unlockClockReceiver);
    }

    private class TimeWallpaperEngine extends Engine {
        /**
         * Null until onCreate(SurfaceHolder) runs, which is why each forwarding method checks it
         * first.
         */
        private WallpaperDispatcher delegate;

        @Override
        public Bundle onCommand(String action, int x, int y, int z, Bundle extras, boolean resultRequested) {
            if (delegate != null) {
                delegate.onCommand(action, x, y, z, extras, resultRequested);
            }
            // The dispatcher's handling has no effect on the result; the returned Bundle always
            // comes from the base Engine.
            return super.onCommand(action, x, y, z, extras, resultRequested);
        }

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            Logger.logInfo("test_event_dynamic_wallpaper", "onCreate");
            delegate = new WallpaperDispatcher(TimeWallpaperService.this);
            delegate.onCreate(TimeWallpaperService.this);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            Logger.logInfo("test_event_dynamic_wallpaper", "onDestroy");
            if (delegate != null) {
                delegate.onDestroy();
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            if (delegate != null) {
                delegate.onSurfaceChanged(holder, format, width, height);
            }
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            if (delegate != null) {
                delegate.onSurfaceCreated(holder);
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            if (delegate != null) {
                delegate.onSurfaceDestroyed(holder);
            }
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
            if (delegate != null) {
                delegate.onTouchEvent(event);
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            Logger.logInfo("test_event_dynamic_wallpaper", "onVisibilityChanged");
            if (delegate != null) {
                delegate.onVisibilityChanged(visible);
                Logger.logInfo("test_repo_active:", delegate.wallpaperType);
                // Runs on every visibility change, both to visible and to hidden; any once-only
                // filtering is left to ActivityReporter.
                ActivityReporter.reportEventOnce(delegate.wallpaperType, TimeWallpaperService.this);
            }
        }
    }
}
