/*
 * Draws a two-image desktop effect wallpaper. A JSON bean stored under
 * key_desktop_effect_wallpaper names a background file and a target file; both are decoded and
 * handed to a DesktopEffectView that is attached to the surface. onCreate must run first so that
 * the context and screen size are known. onSurfaceCreated builds the view, visibility changes
 * start and stop its drawing, and onWallpaperChanged reloads the images into the existing view.
 */
package com.dorsalia.module.main.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.dorsalia.lib.config.ConfigCenter;
import com.dorsalia.lib.config.api.facade.ConfigEditor;
import com.dorsalia.lib.instrument.utils.BitmapUtils;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.bean.DesktopEffectBean;

/**
 * 桌面特效壁纸引擎
 */
public class DesktopEffectEngine implements RefreshableWallpaperEngine {
  private Context context;
  private DesktopEffectView effectView;
  private DesktopEffectBean effectBean;
  /**
   * True only from an onSurfaceCreated that found a stored bean until the next releaseView;
   * isActive returns it.
   */
  private boolean ready;
  private ConfigEditor<String> prefs;

  private Bitmap targetBitmap;
  private Bitmap backgroundBitmap;

  /**
   * Display size in pixels, captured in onCreate; scaleBitmap stretches backgrounds to exactly
   * these dimensions.
   */
  private int screenWidth;
  private int screenHeight;

  @Override
  public void onCommand(String action, int x, int y, int z, Bundle extras, boolean resultRequested) {
  }

  @Override
  public void onSurfaceCreated(SurfaceHolder holder) {
    Logger.logInfo("DesktopEffectWallpaperSurfaceHolder", "onSurfaceCreated");
    // The config handle is fetched here, not in onCreate, so loadEffectBean only works once a
    // surface has been created.
    prefs = ConfigCenter.getMainConfig();
    effectBean = loadEffectBean();
    // With no stored bean nothing is built, so ready stays false and visibility changes have no
    // view to drive.
    if (effectBean != null) {
      targetBitmap = BitmapUtils.decodeFile(effectBean.getTargetFilePath());
      backgroundBitmap = BitmapUtils.decodeFile(effectBean.getBackgroundFilePath());
      effectView = new DesktopEffectView(context);
      ready = true;
      effectView.attach(holder, backgroundBitmap, targetBitmap);
    }
  }

  @Override
  public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
  }

  @Override
  public void onSurfaceDestroyed(SurfaceHolder holder) {
    releaseView();
  }

  @Override
  public void onCreate(Context context) {
    this.context = context;
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    screenWidth = metrics.widthPixels;
    screenHeight = metrics.heightPixels;
  }

  @Override
  public void onVisibilityChanged(boolean visible) {
    Logger.logInfo("DesktopEffectWallpaperSurfaceHolder", "onVisibilityChanged" + visible);
    if (visible) {
      if (effectView != null) effectView.startDrawing();
    } else {
      if (effectView != null) effectView.stopDrawing();
    }
  }

  @Override
  public void onTouchEvent(MotionEvent event) {

  }

  @Override
  public boolean isActive() {
    return ready;
  }

  @Override
  public void onWallpaperChanged() {
    Logger.logInfo("DesktopEffectWallpaperSurfaceHolder", "wallpaperChanged");
    effectBean = loadEffectBean();
    if (effectBean != null) {
      targetBitmap = BitmapUtils.decodeFile(effectBean.getTargetFilePath());
      backgroundBitmap = BitmapUtils.decodeFile(effectBean.getBackgroundFilePath());
      // Unlike onSurfaceCreated, this path stretches the background to the screen size before
      // passing it to the already attached view.
      backgroundBitmap = scaleBitmap(backgroundBitmap);
      effectView.setBitmaps(backgroundBitmap, targetBitmap);
      Logger.logInfo("test_config:", targetBitmap + "  " + backgroundBitmap);
    }
  }

  @Override
  public void onDestroy() {
    Logger.logInfo("DesktopEffectWallpaperSurfaceHolder", "onDestroy");
    releaseView();
  }

  private Bitmap scaleBitmap(Bitmap bitmap) {
    int w = bitmap.getWidth();
    int h = bitmap.getHeight();
    Log.e("width", "width:" + w);
    Log.e("height", "height:" + h);
    // Width and height are scaled independently, so the aspect ratio is not kept. For example, a
    // 540x1000 image on a 1080x2400 screen gets factors 2.0 and 2.4 and comes out 1080x2400.
    float desiredScaleWidth = (float) screenWidth / w;
    float desiredScaleHeight = (float) screenHeight / h;
    Matrix matrix = new Matrix();
    matrix.postScale(desiredScaleWidth, desiredScaleHeight);
    // The final true asks for filtering while resampling.
    Bitmap bmNew = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
    int newWidth = bmNew.getWidth();
    int newHeight = bmNew.getHeight();
    Log.e("newWidth", "newWidth" + bmNew.getWidth());
    Log.e("newHeight", "newHeight" + bmNew.getHeight());
    return bmNew;
  }

  private DesktopEffectBean loadEffectBean() {
    // A missing key gives null and so no bean; otherwise the stored JSON is parsed into a
    // DesktopEffectBean.
    String effectBeanJson = prefs.getString("key_desktop_effect_wallpaper", null);
    return effectBeanJson != null ? JsonUtils.readString(effectBeanJson, DesktopEffectBean.class) : null;
  }

  private void releaseView() {
    // ready is cleared first so that isActive reports false even when there is no view; dropping
    // the view reference makes later visibility calls skip it.
    ready = false;
    if (effectView != null) {
      effectView.release();
      effectView = null;
    }
  }
}
