package com.dorsalia.module.main.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A filled round-cornered background with an optional coloured shadow. The shape is inset by the
 * shadow radius plus the offsets so the shadow stays inside the view's bounds.
 */
public class RoundProgressDrawable extends Drawable {
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final RectF rect = new RectF();
  private final int cornerRadius;
  private final int shadowRadius;
  private final int offsetX;
  private final int offsetY;

  public RoundProgressDrawable(int color, int cornerRadius, int shadowColor, int shadowRadius, int offsetX, int offsetY) {
    this.cornerRadius = cornerRadius;
    this.shadowRadius = shadowRadius;
    this.offsetX = offsetX;
    this.offsetY = offsetY;
    paint.setColor(color);
    if (shadowRadius > 0) {
      paint.setShadowLayer(shadowRadius, offsetX, offsetY, shadowColor);
    }
  }

  /** Sets the drawable as the view's background; a shadow needs software drawing. */
  public static void applyTo(View view, int color, int cornerRadius, int shadowColor, int shadowRadius, int offsetX, int offsetY) {
    RoundProgressDrawable drawable = new RoundProgressDrawable(color, cornerRadius, shadowColor, shadowRadius, offsetX, offsetY);
    if (shadowRadius > 0) {
      view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
    view.setBackground(drawable);
  }

  @Override
  protected void onBoundsChange(Rect bounds) {
    super.onBoundsChange(bounds);
    rect.set(bounds.left + shadowRadius + Math.max(0, -offsetX), bounds.top + shadowRadius + Math.max(0, -offsetY),
        bounds.right - shadowRadius - Math.max(0, offsetX), bounds.bottom - shadowRadius - Math.max(0, offsetY));
  }

  @Override
  public void draw(@NonNull Canvas canvas) {
    canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
  }

  @Override
  public void setAlpha(int alpha) {
    paint.setAlpha(alpha);
  }

  @Override
  public void setColorFilter(@Nullable ColorFilter colorFilter) {
    paint.setColorFilter(colorFilter);
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }
}
