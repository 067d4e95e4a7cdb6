/*
 * A sticker item that draws a bar whose fill follows elapsed time toward a target time, over a
 * background drawable, with the shape index choosing the pattern in StickerPatternPainter.
 * applyPlugBean copies a ProgressPlugBean's settings into it. Most setters ask the callback to
 * refresh, but the background color and corner radius setters do not. The bar's length defaults to
 * a quarter of the screen height, and its height is fixed at 20 dp.
 */
package com.dorsalia.module.main.widget.ui.view.sticker;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.utils.DensityUtils;
import com.dorsalia.module.main.widget.data.bean.BasePlugBean;
import com.dorsalia.module.main.widget.data.bean.ProgressPlugBean;

/**
 * 进度条控件
 */
public class ProgressSticker extends StickerItem {
  private String color = "#5990FF";
  private float width;
  private final int barHeight = DensityUtils.dpToPx(20);

  private float heightRatio = 0.25f;
  private float screenHeight;

  private float ratio = 1.0f;
  private long startTime;
  private long targetTime;
  private float progress;
  private int shape=0;

  private Paint paint = new Paint();
  private Drawable drawable;

  private StickerPatternPainter renderer = new StickerPatternPainter();

  public ProgressSticker(long id) {
    super(id);
    if (drawable == null) {
      drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), R.drawable.sticker_transparent_background);
    }

    screenHeight = BaseApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
    // Default length example: a screen 2400 px tall gives a bar 600 px long.
    width = screenHeight * heightRatio;
  }

  @Override
  public int getWidth() {
    return (int) width;
  }

  @Override
  public void reset() {
    super.reset();
    // After a reset, draw skips the background until setDrawable supplies a new one.
    if (drawable!=null) {
      drawable = null;
    }
  }

  @Override
  @NonNull
  public Drawable getDrawable() {
    return this.drawable;
  }

  @Override
  public StickerItem setDrawable(@NonNull Drawable drawable) {
    this.drawable = drawable;
    if (callback != null) {
      callback.onRefresh();
    }
    return this;
  }

  public String getColor() {
    return color;
  }

  public int getShape() {
    return shape;
  }

  /**
   * 控件宽度
   */
  public float getExactWidth() {
    return width;
  }

  public float getRatio() {
    return ratio;
  }

  public long getStartTime() {
    return startTime;
  }

  public long getTargetTime() {
    return targetTime;
  }

  @Override
  public int getHeight() {
    return barHeight;
  }

  @Override
  public void draw(@NonNull Canvas canvas, int baseAlpha, boolean editMode) {
    // Hidden stickers draw nothing; applyPlugBean maps the bean's show flag onto the touchable
    // flag.
    if (!isTouchable()) {
      return;
    }
    paint.setColor(Color.parseColor(color));
    paint.setStrokeWidth(DensityUtils.dpToPx(0.5f));
    paint.setStyle(Paint.Style.STROKE);
    paint.setAntiAlias(true);

    canvas.save();
    // Applies the sticker's matrix, so the background and pattern are drawn in local coordinates
    // from 0,0.
    canvas.concat(getMatrix());
    if (drawable != null) {
      Rect bounds = new Rect(0, 0, (int) getExactWidth(), barHeight);
      drawable.setBounds(bounds);
      drawable.draw(canvas);
    }
    // Fraction of time passed since the base time, out of the span from the base time to the
    // target: with a base of 0 ms, now at 500 and a target of 1000 it is 0.5. It is capped at 1
    // once the target has passed. startTime plays no part here.
    progress = (float) (System.currentTimeMillis() - TimeUtils.getBaseTime()) / (float) (targetTime - TimeUtils.getBaseTime());
    if (progress > 1) {
      progress = 1;
    }
    // Any value given to setProgress is replaced here on every draw.
    renderer.drawPattern(shape, canvas, paint, barHeight, (int) getExactWidth(), progress);

    canvas.restore();
  }

  public void setColor(@NonNull String color) {
    this.color = color;
    if (callback != null) {
      callback.onRefresh();
    }
  }

  public void setProgress(float progress) {
    this.progress = progress;
    if (callback != null) {
      callback.onRefresh();
    }
  }

  public void setShape(int shape) {
    this.shape = shape;
    if (callback != null) {
      callback.onRefresh();
    }
  }

  public void setWidth(float width) {
    this.width = width;
    if (callback != null) {
      callback.onRefresh();
    }
  }


  public void setStartTime(long startTime) {
    this.startTime = startTime;
    if (callback != null) {
      callback.onRefresh();
    }
  }

  public void applyPlugBean(BasePlugBean plugBean) {
    // The caller must pass a ProgressPlugBean, or the cast throws ClassCastException.
    ProgressPlugBean progressPlugBean = (ProgressPlugBean) plugBean;
    setTouchable(progressPlugBean.isShow());
    setColor(progressPlugBean.getColor());
    setShape(progressPlugBean.getProgressId());
    setStartTime(progressPlugBean.getStartTime());
    setTargetTime(progressPlugBean.getTargetTime());
    setBackgroundColor(progressPlugBean.getBackgroundColor());
    setCornerRadius(progressPlugBean.getCornerRadius());
    // Name, description and tag take the bean's app icon path, app name and jump path.
    setName(progressPlugBean.getAppIconPath());
    setDescription(progressPlugBean.getAppName());
    setTag(progressPlugBean.getJumpAppPath());
  }


  public void setTargetTime(long targetTime) {
    this.targetTime = targetTime;
    if (callback != null) {
      callback.onRefresh();
    }
  }

  private String backgroundColor;
  private int cornerRadius;

  public String getBackgroundColor() {
    return backgroundColor;
  }

  public void setBackgroundColor(String backgroundColor) {
    this.backgroundColor = backgroundColor;
  }

  public int getCornerRadius() {
    return cornerRadius;
  }

  public void setCornerRadius(int cornerRadius) {
    this.cornerRadius = cornerRadius;
  }
}
