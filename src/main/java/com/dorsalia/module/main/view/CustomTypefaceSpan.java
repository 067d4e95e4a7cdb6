package com.dorsalia.module.main.view;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import androidx.annotation.NonNull;

/**
 * Draws and measures the spanned text in the given Typeface (TypefaceSpan takes only a family name
 * before API 28). A bold or italic style the paint already had and the typeface lacks is faked.
 */
public class CustomTypefaceSpan extends MetricAffectingSpan {
  private final Typeface typeface;

  public CustomTypefaceSpan(Typeface typeface) {
    this.typeface = typeface;
  }

  @Override
  public void updateDrawState(@NonNull TextPaint paint) {
    apply(paint);
  }

  @Override
  public void updateMeasureState(@NonNull TextPaint paint) {
    apply(paint);
  }

  private void apply(Paint paint) {
    Typeface old = paint.getTypeface();
    int oldStyle = old == null ? 0 : old.getStyle();
    int missing = oldStyle & ~typeface.getStyle();
    if ((missing & Typeface.BOLD) != 0) {
      paint.setFakeBoldText(true);
    }
    if ((missing & Typeface.ITALIC) != 0) {
      paint.setTextSkewX(-0.25f);
    }
    paint.setTypeface(typeface);
  }
}
