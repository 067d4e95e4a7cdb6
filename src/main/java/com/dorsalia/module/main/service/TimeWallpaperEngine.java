/*
 * Repaints a time wallpaper view once a second on a Handler loop while the wallpaper is visible.
 * onCreate stores the context, and onSurfaceCreated builds the view, the handler and the redraw
 * runnable, then applies the stored "template" JSON config. Becoming visible posts the runnable;
 * drawFrame paints and reposts itself after 1000 ms until visible turns false, and hiding removes
 * pending posts. Release clears the handler and the view and sets running false, which isActive
 * reports.
 */
package com.dorsalia.module.main.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.dorsalia.lib.config.ConfigCenter;
import com.dorsalia.lib.config.api.facade.ConfigEditor;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.bean.timeWallpaper.TimeWallpaperConfig;
import com.dorsalia.module.main.view.TimeWallpaperView;

public class TimeWallpaperEngine implements RefreshableWallpaperEngine {
  private SurfaceHolder surfaceHolder;
  private TimeWallpaperView timeWallpaperView;
  private boolean visible;
  private Context context;
  /**
   * True from surface creation until release; unlike visible, it does not follow visibility
   * changes.
   */
  private boolean running;
  private Handler handler;
  private Runnable drawRunnable;
  private ConfigEditor<String> templateConfig;

  @Override
  public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
    templateConfig = ConfigCenter.getMainConfig();
    this.surfaceHolder = surfaceHolder;
    this.timeWallpaperView = new TimeWallpaperView(context);
    // A Handler built with no Looper binds to the calling thread's looper, so drawRunnable runs on
    // that thread.
    handler = new Handler();
    drawRunnable = new Runnable() {
      @Override public void run() {
        drawFrame();
      }
    };
    loadConfig(readTemplate());
    running = true;
  }

  @Override
  public void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
    releaseView();
  }

  @Override
  public void onCreate(Context context) {
    this.context = context;
  }

  @Override
  public void onVisibilityChanged(boolean visible) {
    Logger.logInfo("test_drawView", "onVisibilityChanged  visible:" + visible);
    this.visible = visible;
    // handler is null before the surface exists and after release, so visibility changes at those
    // times do nothing.
    if (handler != null) {
      if (visible) {
        handler.post(drawRunnable);
      } else {
        handler.removeCallbacks(drawRunnable);
      }
    }
  }

  @Override
  public void onWallpaperChanged() {
    loadConfig(readTemplate());
  }

  @Override
  public boolean isActive() {
    return running;
  }

  @Override
  public void onDestroy() {
    releaseView();
  }

  @Override
  public void onCommand(String action, int x, int y, int z, Bundle extras, boolean resultRequested) {
  }

  @Override
  public void onTouchEvent(MotionEvent motionEvent) {

  }

  @Override
  public void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

  }

  private void loadConfig(String json) {
    if (StringUtils2.isEmpty(json) || timeWallpaperView == null) {
      return;
    }
    TimeWallpaperConfig timeWallpaperConfig = JsonUtils.readString(json,
        TimeWallpaperConfig.class);
    timeWallpaperView.setConfig(timeWallpaperConfig);
  }

  // Redraws now and, while visible, schedules the next redraw in one second
  private void drawFrame() {
    Logger.logInfo("test_drawView", "drawView");
    if (timeWallpaperView == null) {
      return;
    }
    // Clearing pending posts first keeps a single chain of redraws when drawFrame is reached both
    // from a delayed post and from onVisibilityChanged.
    handler.removeCallbacks(drawRunnable);
    timeWallpaperView.surfaceChanged(surfaceHolder, -1, timeWallpaperView.getWidth(),
        timeWallpaperView.getHeight());
    // Checked after painting, so a call made once the wallpaper is hidden still draws one frame
    // but schedules no more.
    if (!visible) {
      return;
    }
    // Example: becoming visible at 0 ms paints and posts for 1000 ms; that run paints and posts
    // for 2000 ms, and so on.
    handler.postDelayed(drawRunnable, 1000L);
  }

  private String readTemplate() {
    return templateConfig.getString("template", null);
  }

  private void releaseView() {
    if (handler != null) {
      // Removing callbacks before nulling the handler stops any pending post from reaching
      // drawFrame later.
      handler.removeCallbacks(drawRunnable);
      handler = null;
    }
    if (timeWallpaperView != null) {
      timeWallpaperView.surfaceDestroyed(surfaceHolder);
      timeWallpaperView = null;
    }
    running = false;
  }
}
