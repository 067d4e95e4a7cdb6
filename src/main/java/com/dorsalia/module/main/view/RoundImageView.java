/*
 * An AppCompatImageView that clips its drawing to a rounded rectangle with only the top corners
 * rounded. The radius comes from an attribute and defaults to 10 px. The rectangle is rebuilt
 * whenever the size changes. Each draw resets the clip path to that rectangle and clips the normal
 * image drawing to it.
 */
package com.dorsalia.module.main.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.dorsalia.module.main.R;

public class RoundImageView extends AppCompatImageView {
  /**
   * Eight values form x, y radius pairs for the top-left, top-right, bottom-right and bottom-left
   * corners. Only the first two pairs are set, so the bottom corners stay square.
   */
  private float[] cornerRadii = new float[8];
  private Path clipPath;
  private PaintFlagsDrawFilter drawFilter;
  private RectF roundRect;

  public RoundImageView(Context context) {
    this(context, null);
  }

  public RoundImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
    float radius = typedArray.getDimension(R.styleable.RoundImageView_radius, 10f);
    cornerRadii[0] = radius;
    cornerRadii[1] = radius;
    cornerRadii[2] = radius;
    cornerRadii[3] = radius;
    cornerRadii[4] = 0;
    cornerRadii[5] = 0;
    cornerRadii[6] = 0;
    cornerRadii[7] = 0;
    typedArray.recycle();

    clipPath = new Path();
    // Adds anti-aliasing and bitmap filtering to every draw on the canvas, which smooths scaled
    // bitmaps.
    drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    // Renders this view into a hardware layer.
    setLayerType(View.LAYER_TYPE_HARDWARE, null);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // Rebuilt on every draw, so it always matches the latest size.
    clipPath.reset();
    clipPath.addRoundRect(roundRect, cornerRadii, Path.Direction.CW);
    canvas.setDrawFilter(drawFilter);
    // The clip is undone by restore after the image draws, so it does not affect later drawing.
    canvas.save();
    canvas.clipPath(clipPath);
    super.onDraw(canvas);
    canvas.restore();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldW, int oldH) {
    super.onSizeChanged(w, h, oldW, oldH);
    // Covers the whole view from 0,0. Padding is not excluded.
    roundRect = new RectF(0, 0, w, h);
  }
}
