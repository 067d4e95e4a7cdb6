/*
 * Lets a vertical ScrollView leave mostly horizontal gestures to its children. From ACTION_DOWN it
 * adds up the absolute horizontal and vertical movement of every move event. While the horizontal
 * total is larger, interception is refused; otherwise the normal ScrollView interception decides.
 */
package com.dorsalia.module.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class PreviewThemeImageScrollView extends ScrollView {
  private float lastX;
  private float lastY;
  /**
   * Running sums of absolute movement since the last ACTION_DOWN; they are reset there.
   */
  private float totalDeltaX;
  private float totalDeltaY;

  public PreviewThemeImageScrollView(Context context) {
    super(context);
  }

  public PreviewThemeImageScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public PreviewThemeImageScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        lastX = ev.getX();
        lastY = ev.getY();
        totalDeltaX = 0;
        totalDeltaY = 0;
        break;
      case MotionEvent.ACTION_MOVE:
        // Absolute values make back-and-forth jitter count toward the total too. For example,
        // moves of (5, 2) and then (4, 3) give totals of 9 and 5, so the child keeps the gesture.
        float dx = Math.abs(ev.getX() - lastX);
        float dy = Math.abs(ev.getY() - lastY);
        totalDeltaX += dx;
        totalDeltaY += dy;
        lastX = ev.getX();
        lastY = ev.getY();
        // A tie counts as vertical, so the gesture goes on to super.
        if (totalDeltaX > totalDeltaY) {
          return false;
        }
        break;
      case MotionEvent.ACTION_UP:
      default:
        break;
    }
    return super.onInterceptTouchEvent(ev);
  }
}
