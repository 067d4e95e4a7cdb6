/*
 * Spinner that draws two arcs of equal sweep half a turn apart inside the middle half of the view.
 * Each frame turns both arcs by speed degrees while the sweep grows and shrinks in turn. show()
 * sets a background, makes the view visible and sets loading. onDraw then draws and calls
 * invalidate() to ask for the next frame, so the animation runs only while loading is true. hide()
 * clears the flag and sets GONE. arcBounds is built in onSizeChanged, so onDraw relies on a size
 * having been set.
 */
package com.dorsalia.module.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.module.common.R;

public class RotateLoadingView extends View {

  /**
   * Divisor applied to the {@link #speed} to get the sweep step
   */
  private static final int DRAW_INTERVAL = 4;

  private static final int FULL_DEGREE = 360;

  private int startAngle = MIN_SWEEP_ANGLE;
  /**
   * The second arc starts 180 degrees after the first, so the two arcs start at 10 and 190.
   */
  private int endAngle = startAngle + FULL_DEGREE / 2;

  private int loadingColor;
  private int strokeWidth;
  private int speed;

  private Paint paint;
  private RectF arcBounds;
  private float sweepAngle;
  private float stepSize;

  /**
   * The mininum sweep angle at a period, can't be modified
   */
  private static final int MIN_SWEEP_ANGLE = 10;
  /**
   * The maxinum sweep angle at a period, can't be modified
   */
  private static final int MAX_SWEEP_ANGLE = 160;

  private boolean growing = true;
  private boolean loading = false;

  public RotateLoadingView(Context context) {
    super(context);
    initAttributes(context, null);
  }

  public RotateLoadingView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttributes(context, attrs);
  }

  public RotateLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAttributes(context, attrs);
  }

  public int dpToPx(Context context, float dpfValue) {
    // The result is truncated to whole pixels. For example, 6 dp at density 2 gives 12 px.
    return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpfValue, context.getResources().getDisplayMetrics());
  }

  private void initAttributes(Context context, AttributeSet attrs) {
    loadingColor = Color.WHITE;
    strokeWidth = dpToPx(context, 6);
    speed = 10;
    if (attrs != null) {
      TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RotateLoadingView);
      loadingColor = array.getColor(R.styleable.RotateLoadingView_loading_color, Color.WHITE);
      strokeWidth = array.getDimensionPixelSize(R.styleable.RotateLoadingView_loading_width, dpToPx(context, 6));
      speed = array.getInt(R.styleable.RotateLoadingView_loading_speed, 10);
      array.recycle();
    }
    // speed / DRAW_INTERVAL is worked out in int before it is stored, so the default speed of 10
    // gives a step of 2.
    stepSize = speed / DRAW_INTERVAL;

    paint = new Paint();
    paint.setColor(loadingColor);
    paint.setAntiAlias(true);
    paint.setStrokeWidth(strokeWidth);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeCap(Paint.Cap.ROUND);
  }

  public boolean isLoading() {
    return loading;
  }

  public void show() {
    // The loading_bg background is set again on every show() call.
    ViewUtils.setBackground(this, getResources().getDrawable(R.drawable.loading_bg));
    setVisibility(VISIBLE);
    loading = true;
    invalidate();
  }

  public void hide() {
    loading = false;
    invalidate();
    setVisibility(GONE);
  }

  public int getLoadingColor() {
    return loadingColor;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (!loading) {
      return;
    }
    paint.setColor(loadingColor);
    canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);
    canvas.drawArc(arcBounds, endAngle, sweepAngle, false, paint);
    startAngle += speed;
    endAngle += speed;

    // Angles wrap once they pass 360. For example, 355 + 10 becomes 5.
    if (startAngle > FULL_DEGREE) {
      startAngle = startAngle - FULL_DEGREE;
    }

    if (endAngle > FULL_DEGREE) {
      endAngle = endAngle - FULL_DEGREE;
    }

    // Because the step at the end is added in both phases, each frame changes the sweep by
    // +2·stepSize while growing and −stepSize while shrinking. With step 2 that is +4 and −2
    // degrees per frame.
    if (growing) {
      if (sweepAngle < MAX_SWEEP_ANGLE) {
        sweepAngle = sweepAngle + stepSize;
        invalidate();
      }
    } else {
      if (sweepAngle > MIN_SWEEP_ANGLE) {
        sweepAngle -= 2 * stepSize;
        invalidate();
      }
    }

    // The direction flips once the sweep reaches 160 or falls to 10.
    if (sweepAngle >= MAX_SWEEP_ANGLE || sweepAngle <= MIN_SWEEP_ANGLE) {
      growing = !growing;
      invalidate();
    }
    sweepAngle += stepSize;
    invalidate();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    // Each size change restarts the sweep at its minimum. The arc box spans the middle half of the
    // view, so a 100×100 view gives 25 to 75.
    sweepAngle = MIN_SWEEP_ANGLE;
    int width = w;
    int height = h;
    final float x0 = width * 0.25f;
    final float y0 = height * 0.25f;
    final float x1 = width * 0.75f;
    final float y1 = height * 0.75f;
    arcBounds = new RectF(x0, y0, x1, y1);
  }

  public void setLoadingColor(int loadingColor) {
    this.loadingColor = loadingColor;
  }
}
