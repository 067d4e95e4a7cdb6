/*
 * Draws a horizontal bar from two drawables: a background spanning the track and a progress
 * drawable whose right edge marks the value within [min, max]. Attributes or resource defaults
 * supply the drawables and range, and the progress is clamped into range. Measuring takes the
 * taller drawable's intrinsic height as the view height. Each layout computes the track width,
 * centres both drawables vertically and moves the progress edge. Drawing shifts the canvas by left
 * padding and offset, so bounds start at x = 0. Optionally it draws the value as a percentage
 * number at the bar's start.
 */
package com.dorsalia.module.main.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.dorsalia.module.main.R;

public class ProgressBar extends View {
  /**
   * Used only for the optional progress text; it is configured once in initFromAttributes.
   */
  private final Paint paint = new Paint();
  protected Drawable backgroundDrawable;
  protected Drawable progressDrawable;
  /**
   * Defaults of 0 to 100 with the bar half full. Attributes can override all three.
   */
  protected float max = 100.0F;
  protected float min = 0.0F;
  protected float progress = 50.0F;
  /**
   * Track length in pixels, computed in layoutContents. It stays 0 before the first layout, so
   * every position maps to 0 until then.
   */
  protected int progressWidth;
  protected boolean showProgressText = false;
  /**
   * Extra horizontal insets beyond padding. They shrink the track and shift the drawing origin.
   * Both are 0 unless a subclass sets them.
   */
  protected int offsetLeft = 0;
  protected int offsetRight = 0;
  /**
   * Cached after the text size is set, because onDraw uses the font height to place the text.
   */
  private Paint.FontMetricsInt fontMetrics;
  private float textSize;

  public ProgressBar(Context context) {
    super(context);
    this.initFromAttributes(context, (AttributeSet)null);
  }

  public ProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.initFromAttributes(context, attrs);
  }

  public ProgressBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.initFromAttributes(context, attrs);
  }

  /**
   * For example, with range 0 to 100, a progress of 120 becomes 100 and -5 becomes 0.
   */
  private void clampProgress() {
    if (this.progress < this.min) {
      this.progress = this.min;
    }

    if (this.progress > this.max) {
      this.progress = this.max;
    }

  }

  /**
   * Reads attributes when they are given, then falls back to the bundled drawables for whichever
   * one is still null. It also sets up the text paint.
   */
  private void initFromAttributes(Context context, AttributeSet attrs) {
    if (attrs != null) {
      TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.ProgressBar);
      this.backgroundDrawable = arr.getDrawable(R.styleable.ProgressBar_backgroundDrawable);
      this.progressDrawable = arr.getDrawable(R.styleable.ProgressBar_progressDrawable);
      this.max = arr.getFloat(R.styleable.ProgressBar_max, this.max);
      this.min = arr.getFloat(R.styleable.ProgressBar_min, this.min);
      this.progress = arr.getFloat(R.styleable.ProgressBar_progress, this.progress);
      this.showProgressText = arr.getBoolean(R.styleable.ProgressBar_showProgressText, this.showProgressText);
      // Clamped only after min, max and progress have all been read, since the clamp depends on
      // both bounds.
      this.clampProgress();
      arr.recycle();
    }

    Resources r = this.getResources();
    Resources.Theme theme = context.getTheme();
    if (this.backgroundDrawable == null) {
      this.backgroundDrawable = ResourcesCompat.getDrawable(r, R.drawable.progress_bar_bg, theme);
    }

    if (this.progressDrawable == null) {
      this.progressDrawable = ResourcesCompat.getDrawable(r, R.drawable.progress_bar_progress, theme);
    }

    // With this view as callback, a drawable can request redraws; verifyDrawable accepts both
    // drawables.
    if (this.backgroundDrawable != null) {
      this.backgroundDrawable.setCallback(this);
    }

    if (this.progressDrawable != null) {
      this.progressDrawable.setCallback(this);
    }

    if (this.backgroundDrawable != null) {
      this.backgroundDrawable.setCallback(this);
    }

    if (this.progressDrawable != null) {
      this.progressDrawable.setCallback(this);
    }

    this.paint.setAntiAlias(true);
    this.paint.setColor(Color.WHITE);
    this.paint.setStrokeWidth(r.getDimension(R.dimen.progress_bar_progress_stroke_width));
    this.textSize = r.getDimension(R.dimen.progress_bar_progress_size);
    this.paint.setTextSize(this.textSize);
    this.fontMetrics = this.paint.getFontMetricsInt();
  }

  /**
   * Clamps and then converts the value to pixels before moving the progress edge, so an
   * out-of-range value never draws past the track.
   */
  private void refreshProgressPosition() {
    this.clampProgress();
    this.setProgressPosition(this.progressToPosition(this.progress));
  }

  /**
   * Background first, so the progress drawable is painted over it.
   */
  protected void drawDrawables(Canvas canvas) {
    Drawable backgroundDrawable = this.backgroundDrawable;
    Drawable progressDrawable = this.progressDrawable;
    if (backgroundDrawable != null) {
      backgroundDrawable.draw(canvas);
    }

    if (progressDrawable != null) {
      progressDrawable.draw(canvas);
    }

  }

  /**
   * Returns the larger intrinsic height of the two drawables. For example, a background of 12 and
   * progress of 8 gives 12. It returns -1 when neither drawable is set or reports an intrinsic
   * height.
   */
  protected int getDrawableHeight() {
    Drawable backgroundDrawable = this.backgroundDrawable;
    Drawable progressDrawable = this.progressDrawable;
    int bg = -1;
    if (backgroundDrawable != null) {
      bg = backgroundDrawable.getIntrinsicHeight();
    }

    int progressDw = -1;
    if (progressDrawable != null) {
      progressDw = progressDrawable.getIntrinsicHeight();
    }

    return bg < progressDw ? progressDw : bg;
  }

  protected void drawableStateChanged() {
    super.drawableStateChanged();
    this.applyDrawableState(this.getDrawableState());
  }

  /**
   * Without these matches, invalidation requests coming from the two drawables would be ignored.
   */
  protected boolean verifyDrawable(Drawable who) {
    return who == this.backgroundDrawable || who == this.progressDrawable || super.verifyDrawable(who);
  }

  /**
   * Only stateful drawables receive the state, for example pressed or enabled.
   */
  protected void applyDrawableState(int[] state) {
    Drawable d = this.backgroundDrawable;
    if (d != null && d.isStateful()) {
      d.setState(state);
    }

    d = this.progressDrawable;
    if (d != null && d.isStateful()) {
      d.setState(state);
    }

  }

  /**
   * Linear map from the value range onto the track. For example, min 0, max 100, a 400 px track
   * and a value of 25 give (25 - 0) / 100 × 400 = 100 px.
   */
  protected int progressToPosition(float pro) {
    return (int)((pro - this.min) / (this.max - this.min) * (float)this.progressWidth);
  }

  /**
   * Centres the drawable on midY across the full width. For example, midY 20 with intrinsic height
   * 10 gives top 15 and bottom 25. A drawable without an intrinsic height gets half the view
   * height on each side, so it fills the view.
   */
  protected void layoutDrawable(int midY, int width, int height, Drawable drawable) {
    if (drawable != null) {
      int dwHalfHeight;
      if (drawable.getIntrinsicHeight() <= 0) {
        dwHalfHeight = height / 2;
      } else {
        dwHalfHeight = drawable.getIntrinsicHeight() / 2;
      }

      drawable.setBounds(0, midY - dwHalfHeight, width, midY + dwHalfHeight);
    }
  }

  public float getMax() {
    return this.max;
  }

  public float getMin() {
    return this.min;
  }

  public float getProgress() {
    return this.progress;
  }

  /**
   * Returns true only when the value changed and lay inside [min, max]. For example, 150 with max
   * 100 is stored as 100 and returns false.
   */
  public boolean setProgress(float pro) {
    return this.setProgressInternal(pro, false);
  }

  protected boolean setProgressInternal(float pro, boolean fromScroller) {
    // Compared before storing, so the clamp that follows does not affect whether a change is
    // reported.
    boolean sync = this.progress != pro;
    this.progress = pro;
    this.refreshProgressPosition();
    return sync && pro <= this.max && pro >= this.min;
  }

  /**
   * The track width removes padding and offsets. For example, a width of 500 with 10 px padding on
   * each side gives 480. Bounds start at 0 because onDraw translates the canvas.
   */
  protected void layoutContents(int width, int height) {
    this.progressWidth = width - this.getPaddingLeft() - this.getPaddingRight() - this.offsetLeft - this.offsetRight;
    int midY = height / 2;
    this.layoutDrawable(midY, this.progressWidth, height, this.backgroundDrawable);
    this.layoutDrawable(midY, this.progressWidth, height, this.progressDrawable);
    // Re-applies the current value so the progress edge matches the new track width. Layout set
    // the progress drawable to full width just before.
    this.setProgress(this.progress);
  }

  protected void onDraw(Canvas canvas) {
    int paddingLeft = this.getPaddingLeft();
    int paddingTop = this.getPaddingTop();
    if (this.showProgressText) {
      int height = this.getHeight();
      // Baseline is the view height minus half the font height minus twice the text size. For
      // example, height 100, font height 20 and text size 16 give 100 - 10 - 32 = 58.
      float el = (float)(height - (this.fontMetrics.bottom - this.fontMetrics.top) / 2) - 2.0F * this.textSize;
      // Shows progress as a truncated percentage of [min, max], e.g. 42 of 0..100 as "42", centred
      // on the bar's start using the width of "100".
      canvas.drawText(String.valueOf((int)((this.progress - this.min) / (this.max - this.min) * 100.0F)), (float)(paddingLeft + this.offsetLeft) - this.paint.measureText("100") / 2.0F, el, this.paint);
    }

    // Saving and restoring to this count keeps the translation from leaking into later drawing on
    // this canvas.
    int td = canvas.save();
    canvas.translate((float)(paddingLeft + this.offsetLeft), (float)paddingTop);
    this.drawDrawables(canvas);
    canvas.restoreToCount(td);
  }

  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // Runs on every layout pass, so bounds always follow the current size.
    this.layoutContents(right - left, bottom - top);
  }

  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int dwh = this.getDrawableHeight();
    // With no intrinsic height available, normal View measuring applies.
    if (dwh < 0) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    } else {
      // Width follows the parent's spec. Height is the drawable height, ignoring the height spec
      // and vertical padding.
      int w = getDefaultSize(this.getSuggestedMinimumWidth(), widthMeasureSpec);
      this.setMeasuredDimension(w, dwh);
    }

  }

  /**
   * The new drawable has no bounds yet, and the measured height may change, so a full layout is
   * requested to size it in layoutContents.
   */
  public void setProgressBackgroundDrawable(Drawable background) {
    Drawable old = this.backgroundDrawable;
    if (background != null) {
      background.setCallback(this);
    }

    this.backgroundDrawable = background;
    if (old != null) {
      // The old drawable is detached so it can no longer invalidate this view.
      old.setCallback((Drawable.Callback)null);
    }

    this.requestLayout();
  }

  public void setProgressDrawable(Drawable progress) {
    Drawable old = this.progressDrawable;
    if (progress != null) {
      progress.setCallback(this);
    }

    this.progressDrawable = progress;
    if (old != null) {
      old.setCallback((Drawable.Callback)null);
    }

    this.requestLayout();
  }

  /**
   * Keeps the left, top and bottom that layout gave and moves only the right edge. pos is measured
   * from the translated origin.
   */
  protected void setProgressPosition(int pos) {
    Drawable d = this.progressDrawable;
    if (d != null) {
      Rect r = d.getBounds();
      this.progressDrawable.setBounds(r.left, r.top, pos, r.bottom);
    }

    this.invalidate();
  }

  public void setShowProgressText(boolean showProgressText) {
    this.showProgressText = showProgressText;
    // Only a redraw is needed, because the text does not change the measured size.
    this.invalidate();
  }
}
