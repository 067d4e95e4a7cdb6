/*
 * Computes the axis-aligned box enclosing a flat x,y point array, rounding each coordinate to one
 * decimal first; StickerItem uses it for its bounding and hit-test rectangles.
 */
package com.dorsalia.module.main.widget.ui.view.sticker;

import android.graphics.RectF;

import androidx.annotation.NonNull;

class StickerBoundsUtil {
  public static void fitRectToPoints(@NonNull RectF dst,
      @NonNull float[] points) {
    // Starting at infinities lets the first point set every edge.
    dst.set(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY,
        Float.NEGATIVE_INFINITY);

    //弄成1位小数
    for (int i = 1; i < points.length; i += 2) {
      // Rounds to one decimal: 12.34 becomes 123.4, rounds to 123, then 12.3.
      float x = (float) Math.round(points[i - 1] * 10) / 10;
      float y = (float) Math.round(points[i] * 10) / 10;
      dst.left = x < dst.left ? x : dst.left;
      dst.top = y < dst.top ? y : dst.top;
      dst.right = x > dst.right ? x : dst.right;
      dst.bottom = y > dst.bottom ? y : dst.bottom;
    }
    dst.sort();
  }
}
