/*
 * Runs a countdown wallpaper that applies a config parsed from the stored "template" JSON to a
 * view and repaints it once a minute. onCreate must run before onSurfaceCreated, because the view
 * is built with the stored context. onSurfaceCreated then builds the view, applies the template
 * and prepares a time-tick receiver. While the wallpaper is visible, the receiver is registered,
 * so each ACTION_TIME_TICK broadcast calls drawFrame; hiding the wallpaper unregisters it. Surface
 * or engine teardown releases the view, after which loadConfig and drawFrame return early.
 */
package com.dorsalia.module.main.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.dorsalia.lib.config.ConfigCenter;
import com.dorsalia.lib.config.api.facade.ConfigEditor;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.bean.work.CountDownBirthdayConfigBean;

public class CountDownBirthdayEngine implements RefreshableWallpaperEngine {
  private SurfaceHolder surfaceHolder;
  private CountDownBirthdayView countDownView;
  /**
   * Set true when the surface is created and false on release, and reported by isActive;
   * onVisibilityChanged does not touch it.
   */
  private boolean visible;
  private Context context;
  private TimeTickReceiver timeTickReceiver;
  private IntentFilter intentFilter;
  private ConfigEditor<String> templateConfig;

  @Override
  public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
    templateConfig = ConfigCenter.getMainConfig();
    this.surfaceHolder = surfaceHolder;
    this.countDownView = new CountDownBirthdayView(context);
    // Needs templateConfig and countDownView to be set first; a missing or empty template leaves
    // the view's config unchanged.
    loadConfig(readTemplate());
    visible = true;
    intentFilter = new IntentFilter();
    // ACTION_TIME_TICK arrives once a minute, so between visibility changes the wallpaper repaints
    // only at minute steps.
    intentFilter.addAction(Intent.ACTION_TIME_TICK);
    timeTickReceiver = new TimeTickReceiver();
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
    if (visible) {
      // Paints at once so the view is current instead of waiting up to a minute for the next tick.
      drawFrame();
      context.registerReceiver(timeTickReceiver, intentFilter);
    } else {
      context.unregisterReceiver(timeTickReceiver);
    }
  }

  @Override
  public void onWallpaperChanged() {
    loadConfig(readTemplate());
  }

  @Override
  public boolean isActive() {
    return visible;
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

  /**
   * Parses the JSON into the bean and hands it to the view; nothing is painted until the next
   * drawFrame.
   */
  private void loadConfig(String json) {
    if (StringUtils2.isEmpty(json) || countDownView == null) {
      return;
    }
    CountDownBirthdayConfigBean countDownBirthdayConfigBean = JsonUtils.readString(json,
        CountDownBirthdayConfigBean.class);
    countDownView.setConfig(countDownBirthdayConfigBean);
  }

  private void drawFrame() {
    if (countDownView == null) {
      return;
    }
    Logger.logInfo("test_wallpaper:", "开始绘制");
    // Reuses the view's surfaceChanged callback, with format -1 and the view's own size, to paint
    // onto the held surface.
    countDownView.surfaceChanged(surfaceHolder, -1, countDownView.getWidth(), countDownView.getHeight());
  }

  private String readTemplate() {
    // Yields null when no template is stored, which loadConfig treats as nothing to load.
    return templateConfig.getString("template", null);
  }

  private void releaseView() {
    if (countDownView != null) {
      countDownView.surfaceDestroyed(surfaceHolder);
      // With the view nulled, a tick that arrives after release reaches drawFrame and draws
      // nothing.
      countDownView = null;
    }
    visible = false;
  }

  class TimeTickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      switch (action) {
        case Intent.ACTION_TIME_TICK:
          drawFrame();
          break;
        default:
          break;
      }
    }
  }
}
