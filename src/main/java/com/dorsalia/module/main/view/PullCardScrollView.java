/*
 * A ScrollView that gives a rubber-band pull when its content fits without scrolling. Inflation
 * picks the third child of the first child as the view to move and builds a spring that returns
 * its Y translation to 0. With short content, a vertical drag past the touch slop is intercepted.
 * While the view is at the top, a downward drag translates that view by the drag distance, up to
 * 50 dp. Release or cancel resets the pull start and may start the spring back. Taller content
 * gets normal ScrollView behaviour.
 */
package com.dorsalia.module.main.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;

/** 仿卡片列表界面拉动之后自动回弹效果 */
public class PullCardScrollView extends ScrollView {

  /**
   * Id of the pointer tracked since ACTION_DOWN; -1 means no gesture.
   */
  private int activePointerId = -1;
  private Context context;
  private View contentView;
  private int lastTouchY;
  /**
   * 50 dp in pixels plus 0.5. For example, density 3 gives 150.5.
   */
  private float maxPullDistance;
  /**
   * Last drag distance that stayed within the maximum.
   */
  private float pullOffset;
  /**
   * Raw screen Y where the current pull began. 0 means no pull has started yet.
   */
  private float pullStartY;
  private SpringAnimation springAnimation;
  private int touchSlop;

  public PullCardScrollView(Context context) {
    this(context, null);
  }

  public PullCardScrollView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PullCardScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // Requires the first child to be a ViewGroup with at least three children. Index 2 is the view
    // that is pulled.
    contentView = ((ViewGroup) getChildAt(0)).getChildAt(2);
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    float density = BaseApplication.getInstance().getResources().getDisplayMetrics().density;
    maxPullDistance = 50 * density + 0.5F;
    // Final position 0, so the spring always returns the content to its resting place.
    springAnimation = new SpringAnimation(contentView, DynamicAnimation.TRANSLATION_Y, 0);
    springAnimation.getSpring().setStiffness(800.0F);
    springAnimation.getSpring().setDampingRatio(SpringForce.DAMPING_RATIO_LOW_BOUNCY);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // When the content is taller than this view, scrolling is possible and normal interception
    // applies.
    if (getHeight() < getChildAt(0).getHeight()) {
      return super.onInterceptTouchEvent(ev);
    }
    final int action = ev.getAction();
    switch (action & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
        {
          final int y = (int) ev.getY();
          lastTouchY = y;
          ev.getX();
          // Stores the id rather than the index, because indices can change as other pointers go
          // down or up.
          activePointerId = ev.getPointerId(0);
          break;
        }
      case MotionEvent.ACTION_MOVE:
        {
          final int activePointerIndex = activePointerId;
          if (activePointerIndex == -1) {
            return false;
          }
          // The id is turned back into this event's index; -1 means the pointer is no longer in
          // the event.
          final int pointerIndex = ev.findPointerIndex(activePointerIndex);
          if (pointerIndex == -1) {
            Logger.logDebug(
                "PullCardScrollView",
                "Invalid pointerId=" + activePointerIndex + " in onInterceptTouchEvent");
            return false;
          }
          final int y = (int) ev.getY(pointerIndex);
          final int yDiff = Math.abs(y - lastTouchY);
          // Movement in either direction beyond the slop takes the gesture. For example, with a
          // slop of 24, a 30 px move is intercepted.
          if (yDiff > touchSlop) {
            lastTouchY = y;
            return true;
          }
          break;
        }
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        {
          activePointerId = -1;
          break;
        }
      // Other actions, such as a second pointer going down, are never intercepted.
      default:
        return false;
    }
    return false;
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    final int action = ev.getAction();
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        {
          int[] location = new int[2];
          contentView.getLocationOnScreen(location);
          // A touch above the pulled view's top on screen is refused, so this view gets no further
          // events for that gesture.
          if (ev.getRawY() < location[1]) {
            return false;
          }
        }
      // ACTION_DOWN falls through here, so the first touch also starts the pull.
      case MotionEvent.ACTION_MOVE:
        {
          // A pull is possible only while scrolled to the top.
          if (getScrollY() <= 0) {
            if (pullStartY == 0) {
              pullStartY = ev.getRawY();
            }
            if (ev.getRawY() - pullStartY > 0) {
              float deltaY = ev.getRawY() - pullStartY;
              // Within the limit the view follows the finger. Beyond it, the view is set to the
              // maximum. For example, with a 150 px maximum, drags of 100 and 200 give 100 and
              // 150.
              if (deltaY <= maxPullDistance) {
                pullOffset = deltaY;
                contentView.setTranslationY(deltaY);
              } else if (pullOffset < maxPullDistance) {
                contentView.setTranslationY(maxPullDistance);
              }
              // Consuming the event keeps ScrollView from scrolling during the pull.
              return true;
            } else {
              // A move at or above the start cancels any running spring and snaps the view back to
              // rest.
              springAnimation.cancel();
              contentView.setTranslationY(0F);
            }
          }
          break;
        }
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        {
          // Reads this scroll view's own translation, not the pulled view's, to decide whether to
          // start the spring.
          if (getTranslationY() == 0F) {
            springAnimation.start();
          }
          // Cleared so the next gesture records its own start point.
          pullStartY = 0;
          break;
        }
    }
    return super.onTouchEvent(ev);
  }
}
