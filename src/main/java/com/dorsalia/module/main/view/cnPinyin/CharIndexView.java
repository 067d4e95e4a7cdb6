package com.dorsalia.module.main.view.cnPinyin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical A-Z and '#' index bar. Touching it reports the letter under the finger; lifting the
 * finger reports null.
 */
public class CharIndexView extends View {
  private static final char[] CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".toCharArray();

  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private OnCharIndexChangedListener listener;
  /**
   * Index into CHARS of the letter under the finger, -1 when not touched.
   */
  private int selectedIndex = -1;

  public CharIndexView(Context context) {
    this(context, null);
  }

  public CharIndexView(Context context, AttributeSet attrs) {
    super(context, attrs);
    paint.setColor(Color.GRAY);
    paint.setTextAlign(Paint.Align.CENTER);
    paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
  }

  public void setOnCharIndexChangedListener(OnCharIndexChangedListener listener) {
    this.listener = listener;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    float itemHeight = (float) getHeight() / CHARS.length;
    float x = getWidth() / 2f;
    Paint.FontMetrics fm = paint.getFontMetrics();
    float baseline = itemHeight / 2f - (fm.ascent + fm.descent) / 2f;
    for (int i = 0; i < CHARS.length; i++) {
      paint.setColor(i == selectedIndex ? Color.BLACK : Color.GRAY);
      canvas.drawText(String.valueOf(CHARS[i]), x, itemHeight * i + baseline, paint);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
      case MotionEvent.ACTION_MOVE:
        int index = (int) (event.getY() / getHeight() * CHARS.length);
        index = Math.max(0, Math.min(CHARS.length - 1, index));
        // Listeners hear only when the finger reaches another letter.
        if (index != selectedIndex) {
          selectedIndex = index;
          if (listener != null) {
            listener.onCharSelected(CHARS[index]);
            listener.onIndexChanged(String.valueOf(CHARS[index]));
          }
          invalidate();
        }
        return true;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        selectedIndex = -1;
        if (listener != null) {
          listener.onIndexChanged(null);
        }
        invalidate();
        return true;
      default:
        return super.onTouchEvent(event);
    }
  }

  public interface OnCharIndexChangedListener {
    /**
     * The letter under the finger, or null once the finger is lifted.
     */
    void onIndexChanged(String character);

    void onCharSelected(char character);
  }
}
