/*
 * Shows one picture whose path is stored under "widget_wallpaper_path" in the main config, through
 * a SingleWallpaperSurfaceView. onCreate must run first, because each surface creation builds a
 * new view from the saved context and then reads the config store opened at that point. Reloading
 * the path, redrawing on visibility and releasing the view all go through that one view field.
 * Visibility changes also restart CountdownService whenever it is not running.
 */
package com.dorsalia.module.main.service;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.dorsalia.lib.config.ConfigCenter;
import com.dorsalia.lib.config.api.facade.ConfigEditor;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.utils.CommonUtils;

public class SingleWallpaperEngine implements RefreshableWallpaperEngine {

    private Context mContext;
    private SurfaceHolder mSurfaceHolder;
    private ConfigEditor<String> mConfigStore;
    private SingleWallpaperSurfaceView mSingleWallpaperSurfaceView;
    private boolean active;

    private void applyWallpaperPath(String wallpaperPath) {
        // A null or empty path, or a missing view, is ignored, so the previously shown picture
        // stays.
        if (!StringUtils2.isEmpty(wallpaperPath) && this.mSingleWallpaperSurfaceView != null) {
            this.mSingleWallpaperSurfaceView.setWallpaperPath(wallpaperPath);
        }
    }

    private void refreshSurface() {
        if (this.mSingleWallpaperSurfaceView != null) {
            // Re-runs the view's surfaceChanged with format -1 and the view's own current size to
            // force a redraw.
            this.mSingleWallpaperSurfaceView.surfaceChanged(this.mSurfaceHolder, -1, this.mSingleWallpaperSurfaceView.getWidth(), this.mSingleWallpaperSurfaceView.getHeight());
        }
    }

    private String loadWallpaperPath() {
        // Needs mConfigStore, which is set only in onSurfaceCreated; returns null when no path is
        // stored.
        return mConfigStore.getString("widget_wallpaper_path", null);
    }

    private void releaseView() {
        if (this.mSingleWallpaperSurfaceView != null) {
            this.mSingleWallpaperSurfaceView.surfaceDestroyed(this.mSurfaceHolder);
            // Dropping the view means later refreshes and path updates do nothing until the next
            // surface creation.
            this.mSingleWallpaperSurfaceView = null;
        }
        this.active = false;
    }

    @Override
    public void onCommand(String action, int x, int y, int z, Bundle extras, boolean resultRequested) {
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
        // The config store is fetched here, not in onCreate, so onWallpaperChanged is usable only
        // after this call.
        this.mConfigStore = ConfigCenter.getMainConfig();
        this.mSurfaceHolder = surfaceHolder;
        this.mSingleWallpaperSurfaceView = new SingleWallpaperSurfaceView(mContext);
        applyWallpaperPath(this.loadWallpaperPath());
        this.active = true;
        Logger.logDebug("test_keep_live", "onSurfaceCreated");

    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
        this.releaseView();
    }


    @Override
    public void onCreate(Context context) {
        this.mContext = context;
    }


    @Override
    public void onVisibilityChanged(boolean visible) {
        if (visible) {
            this.refreshSurface();
        }
        // Runs on every visibility change, shown or hidden, restarting CountdownService whenever
        // it is found stopped.
        if (CommonUtils.isServiceRunning(mContext, CountdownService.class.getName())) {
            Logger.logDebug("test_keep_live", "CountdownService 还活跃着~~~~~");
        } else {
            Logger.logDebug("test_keep_live", "CountdownService 不活跃着!!!!!");
            CountdownService.startCountdown(this.mContext);
        }
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void onDestroy() {
        this.releaseView();
    }

    @Override
    public void onTouchEvent(MotionEvent event) {

    }

    @Override
    public boolean isActive() {
        return this.active;
    }

    @Override
    public void onWallpaperChanged() {
        // Only the path is re-read; applyWallpaperPath keeps the old picture when the stored path
        // is empty.
        this.applyWallpaperPath(this.loadWallpaperPath());
    }
}
