/*
 * Runs a live wallpaper that draws a background picture and releases a small element picture
 * wherever the screen is touched. onCreate must run first: it records the screen size that the
 * background scaling uses. onSurfaceCreated reads a FingerFloatBean as JSON from the main config,
 * decodes and scales the element and background files it names, and hands them to a
 * FingerFloatView. Touch events start, drag and release that view's emitter. onWallpaperChanged
 * reloads the saved settings, and the public setters let a caller inject pictures and modes
 * directly instead.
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
import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.bean.timeWallpaper.FingerFloatBean;
import com.dorsalia.module.main.utils.DensityUtils;

/**
 * 手指浮动壁纸
 */

public class FingerFloatWallpaperEngine implements RefreshableWallpaperEngine {
  /**
   * Context saved by onCreate; each FingerFloatView is built from it, so onCreate must precede
   * onSurfaceCreated.
   */
  private Context context;

  private Bitmap backgroundBitmap;

  private Bitmap elementBitmap;
  private int screenWidth;
  private int screenHeight;

  /**
   * Set true only on the first-time path of onSurfaceCreated when saved settings exist; cleared by
   * surface destruction and onDestroy.
   */
  private boolean active;

  /**
   * Changed only through setInitialized; when true, onSurfaceCreated skips reading the config and
   * builds the view with whatever background the setters stored.
   */
  private boolean initialized = false;
  private FingerFloatBean bean;

  private FingerFloatView engineView;

  /**
   * Passed unchanged to startEmitter on each touch down; 2 until settings or setAnimationType
   * replace it.
   */
  private int animationType = 2;

  /**
   * Picks the element file: 0 uses the finger element path, any other value uses the text element
   * path.
   */
  private int editType = 0;

  private ConfigEditor<String> configStore;

  /**
   * 缩放背景图到屏幕的宽高度
   */
  private Bitmap scaleBackground(Bitmap backgroundBitmap) {
    // Scales width and height separately, so the aspect ratio is not kept: a 540x960 picture on a
    // 1080x2340 screen gets factors 2.0 and 2.4375 and becomes exactly 1080x2340.
    int bitmapWidth = backgroundBitmap.getWidth();
    int bitmapHeight = backgroundBitmap.getHeight();
    Log.e("width", "width:" + bitmapWidth);
    Log.e("height", "height:" + bitmapHeight);
    float scaleWidth = ((float) screenWidth) / bitmapWidth;
    float scaleHeight = ((float) screenHeight) / bitmapHeight;
    Matrix matrix = new Matrix();
    matrix.postScale(scaleWidth, scaleHeight);
    Bitmap newBitmap =
        Bitmap.createBitmap(
            backgroundBitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true); // 获取缩放后图片
    bitmapWidth = newBitmap.getWidth();
    bitmapHeight = newBitmap.getHeight();
    Log.e("newWidth", "newWidth" + newBitmap.getWidth());
    Log.e("newHeight", "newHeight" + newBitmap.getHeight());
    return newBitmap;
  }

  /**
   * Scales uniformly so the element's width becomes one twelfth of the application's screen width:
   * with 1080 px width, a 180 px element gets 90/180 = 0.5 and ends 90 px wide.
   */
  private Bitmap scaleElement(boolean isGif, Bitmap elementBitmap) {
    float scale =
        BaseApplication.getInstance().getResources().getDisplayMetrics().widthPixels
            / 12f
            / elementBitmap.getWidth();
    Logger.logDebug("FingerFloatView:", "width：" + elementBitmap.getWidth());
    if (isGif) {
      // For a GIF wider than T = DensityUtils.dpToPx(25f), the factor grows by 1.3^(width/T - 1):
      // with T = 75 and a 150 px element on 1080 px, 0.6 becomes 0.6 x 1.3 = 0.78, giving 117 px.
      if (elementBitmap.getWidth() > DensityUtils.dpToPx(25f)) {
        float sl = (float) elementBitmap.getWidth() / DensityUtils.dpToPx(25f);
        scale = (float) (scale * Math.pow(1.3, sl - 1f));
        Logger.logDebug("FingerFloatView:", "比例：" + sl);
        Logger.logDebug("FingerFloatView:", "最终比例：" + scale);
      }
    }
    Matrix matrix = new Matrix();
    matrix.postScale(scale, scale);
    return Bitmap.createBitmap(
        elementBitmap,
        0,
        0,
        elementBitmap.getWidth(),
        elementBitmap.getHeight(),
        matrix,
        true);
  }

  private FingerFloatBean loadBean() {
    // Returns null when nothing is stored under the key, so callers must handle a missing bean.
    String jsonString = configStore.getString("key_finger_wallpaper", null);
    if (jsonString != null) {
      return JsonUtils.readString(jsonString, FingerFloatBean.class);
    }
    return null;
  }

  private void deactivate(){
    active = false;
  }

  @Override
  public void onCommand(String action, int x, int y, int z, Bundle extras, boolean resultRequested) {
  }

  @Override
  public void onSurfaceCreated(SurfaceHolder holder) {
    Logger.logDebug("FingerFloatWallpaperSurfaceHolder", "onSurfaceCreated");
    if(!initialized){
      configStore = ConfigCenter.getMainConfig();
      bean = loadBean();
      if (bean != null) {
        editType = bean.getEditType();
        if (editType == 0) {
          elementBitmap =
              BitmapUtils.decodeFile(bean.getFingerElementFilePath());
        } else {
          elementBitmap =
              BitmapUtils.decodeFile(bean.getFingerTextElementFilePath());
        }

        // Here the GIF branch applies when editType is 1; setElementBitmap instead uses the
        // negation of its isTtf flag.
        elementBitmap = scaleElement(bean.getEditType() == 1, elementBitmap);
        animationType = bean.getAnimationType();
        // The background is passed to the view as decoded, without scaleBackground, unlike
        // onWallpaperChanged and setBackgroundBitmap.
        backgroundBitmap = BitmapUtils.decodeFile(bean.getBackgroundFilePath());
        engineView = new FingerFloatView(context);
        active = true;
        engineView.init(holder, backgroundBitmap);
      } else {
        // With no saved settings, the view starts with the current background field, which is null
        // unless setBackgroundBitmap ran earlier; active stays false.
        engineView = new FingerFloatView(context);
        engineView.init(holder, backgroundBitmap);
      }
    } else {
      // Already-initialized path: a new view is built each time the surface is created, reusing
      // the stored pictures.
      engineView = new FingerFloatView(context);
      engineView.init(holder, backgroundBitmap);
    }
  }

  @Override
  public void onSurfaceDestroyed(SurfaceHolder holder) {
    Logger.logDebug("FingerFloatWallpaperSurfaceHolder", "onSurfaceDestroyed");
    deactivate();
  }

  @Override
  public void onCreate(Context context) {
    Logger.logDebug("FingerFloatWallpaperSurfaceHolder", "onCreate");
    this.context = context;
    // Screen size is read once here; scaleBackground relies on these values, so a later rotation
    // is not picked up.
    DisplayMetrics dm = context.getResources().getDisplayMetrics();
    screenWidth = dm.widthPixels;
    screenHeight = dm.heightPixels;
  }

  @Override
  public void onVisibilityChanged(boolean visible) {
    Logger.logDebug("FingerFloatWallpaperSurfaceHolder", "onVisibilityChanged" + visible);
    // Only forwards start or stop to the view; nothing happens before the first surface creation,
    // while engineView is still null.
    if (visible) {
      if (engineView != null) {
        engineView.startRender();
      }
    } else {
      if (engineView != null) {
        engineView.stopRender();
      }
    }
  }

  @Override
  public boolean isActive() {
    return active;
  }

  @Override
  public void onWallpaperChanged() {
    Logger.logDebug("FingerFloatWallpaperSurfaceHolder", "wallpaperChanged");
    // Reloads the saved settings and rebuilds both pictures; when the bean is null, every current
    // picture and mode is kept.
    bean = loadBean();
    if (bean != null) {
      editType = bean.getEditType();
      if (editType == 0) {
        elementBitmap = BitmapUtils.decodeFile(bean.getFingerElementFilePath());
      } else {
        elementBitmap = BitmapUtils.decodeFile(bean.getFingerTextElementFilePath());
      }

      elementBitmap = scaleElement(bean.getEditType() == 1, elementBitmap);
      backgroundBitmap = BitmapUtils.decodeFile(bean.getBackgroundFilePath());
      backgroundBitmap= scaleBackground(backgroundBitmap);
      // Uses engineView without a null check, so this relies on onSurfaceCreated having run.
      engineView.setBackground(backgroundBitmap);
      setAnimationType(bean.getAnimationType());
      Logger.logDebug("FingerFloatWallpaperSurfaceHolder:", elementBitmap+"  "+backgroundBitmap);
    }
  }

  @Override
  public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

  @Override
  public void onDestroy() {
    deactivate();
  }

  @Override
  public void onTouchEvent(MotionEvent event) {
    // Needs engineView from onSurfaceCreated. getAction is compared whole, so pointer-down,
    // pointer-up and cancel actions match no branch and are ignored.
    float x = event.getX();
    float y = event.getY();
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      engineView.startEmitter(x, y, elementBitmap, animationType, editType);
    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
      engineView.dragEmitter(x, y);
    } else if (event.getAction() == MotionEvent.ACTION_UP) {
      engineView.releaseEmitter(x, y);
    }
  }

  public void setAnimationType(int animationType) {
    this.animationType = animationType;
  }

  public void setInitialized(boolean initialized) {
    this.initialized = initialized;
  }

  public void setEditType(int editType) {
    this.editType = editType;
  }

  /**
   * Takes an already decoded bitmap and applies the same width-based scaling as the config path,
   * treating it as a GIF when isTtf is false.
   */
  public void setElementBitmap(Bitmap btm, boolean isTtf) {
    Logger.logDebug("FingerFloatWallpaperSurfaceHolder", "setElementBitmap "+btm);
    elementBitmap = btm;
    elementBitmap = scaleElement(!isTtf, elementBitmap);
  }

  public void setBackgroundBitmap(Bitmap backgroundBitmap) {
    Logger.logDebug("FingerFloatWallpaperSurfaceHolder","setmBackgroundBitmap");
    // Scaled to the screen and pushed to a live view at once; with no view yet, it is kept for the
    // next onSurfaceCreated.
    this.backgroundBitmap = scaleBackground(backgroundBitmap);
    if(engineView!=null){
      engineView.setBackground(this.backgroundBitmap);
    }
  }
}
