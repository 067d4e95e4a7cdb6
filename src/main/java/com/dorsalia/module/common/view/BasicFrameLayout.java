/*
 * Places each child inside the bounds given to layoutChild according to the child's gravity and
 * margins, the way a frame layout does. The LayoutParams subclass adds a gravity field, read from
 * layout_gravity or copied from other params. checkLayoutParams accepts only that subclass, and
 * the generateLayoutParams overloads turn any other params into it while keeping whatever margins
 * and gravity they carry.
 */
package com.dorsalia.module.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.dorsalia.lib.instrument.utils.IoUtils;
import com.dorsalia.module.common.R;

/**
 * Basic frame container.
 * The members in the view group have LayoutParams, all of which have the gravity attribute.
 */
public class BasicFrameLayout extends BasicLayout {

  public BasicFrameLayout(Context context) {
    super(context);
  }

  public BasicFrameLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BasicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
    // Params of any other type fail this check and are converted through
    // generateLayoutParams(ViewGroup.LayoutParams), so the cast in layoutChild holds.
    return p instanceof LayoutParams;
  }

  @Override
  protected void layoutChild(View child, int l, int r, int t, int b) {
    BasicFrameLayout.LayoutParams lp =
        (BasicFrameLayout.LayoutParams) child.getLayoutParams();

    final int childWidth = child.getMeasuredWidth();
    final int childHeight = child.getMeasuredHeight();

    int childLeft;
    int childTop;

    int gravity = lp.gravity;
    // -1 is the field's unset default, so a child with no gravity is placed at the top-left
    // corner.
    if (gravity == -1) {
      gravity = Gravity.TOP | Gravity.LEFT;
    }

    final int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;

    // The mask drops layout-direction bits, so START behaves as LEFT and END as RIGHT. Centering
    // example: l=0, r=100, width 40, leftMargin 10, rightMargin 0 gives childLeft = 0 + 30 + 10 =
    // 40.
    switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
      case Gravity.CENTER_HORIZONTAL:
        childLeft = l + (r - l - childWidth) / 2 + lp.leftMargin - lp.rightMargin;
        break;
      case Gravity.RIGHT:
        // Right alignment uses only rightMargin and ignores leftMargin.
        childLeft = r - childWidth - lp.rightMargin;
        break;
      case Gravity.LEFT:
      // Every other horizontal value, including no horizontal bits, falls back to left alignment.
      default:
        childLeft = l + lp.leftMargin;
        break;
    }

    // Same scheme vertically: bottom uses only bottomMargin, and the default is top.
    switch (verticalGravity) {
      case Gravity.CENTER_VERTICAL:
        childTop = t + (b - t - childHeight) / 2 + lp.topMargin - lp.bottomMargin;
        break;
      case Gravity.BOTTOM:
        childTop = b - childHeight - lp.bottomMargin;
        break;
      case Gravity.TOP:
      default:
        childTop = t + lp.topMargin;
        break;
    }

    // The child keeps its measured size and is not clipped to the bounds.
    child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
  }

  @Override
  protected BasicFrameLayout.LayoutParams generateDefaultLayoutParams() {
    // Default params fill the parent and leave gravity at -1, which means top-left.
    return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
  }

  @Override
  public BasicFrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
    return new LayoutParams(getContext(), attrs);
  }

  @Override
  protected BasicFrameLayout.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
    // The most specific type is tested first, so existing gravity and margins survive the
    // conversion.
    if (p instanceof LayoutParams) {
      return new LayoutParams((LayoutParams) p);
    } else if (p instanceof BasicLayout.LayoutParams) {
      return new LayoutParams((BasicLayout.LayoutParams) p);
    } else if (p instanceof MarginLayoutParams) {
      return new LayoutParams((MarginLayoutParams) p);
    } else {
      return new LayoutParams(p);
    }
  }

  /**
   * Layout information with the gravity attribute.
   */
  public static class LayoutParams extends BasicLayout.LayoutParams {
    /**
     * Indicates the position of the member view, using Gravity attributes.
     * Set in layout files with the layout_gravity attribute.
     */
    public int gravity = -1;

    public LayoutParams(Context context, AttributeSet attrs) {
      super(context, attrs);

      TypedArray a = null;
      try {
        a = context.obtainStyledAttributes(attrs, R.styleable.BasicFrameLayout_Layout);
        // If the attribute is absent, the -1 default is kept.
        gravity = a.getInt(R.styleable.BasicFrameLayout_Layout_layout_gravity, gravity);
      } finally {
        // Runs even if reading throws. a stays null if obtainStyledAttributes itself failed.
        IoUtils.recycleQuietly(a);
      }
    }

    public LayoutParams(int width, int height) {
      super(width, height);
    }

    /**
     * Creates layout parameters that match the parent in both dimensions.
     */
    public LayoutParams() {
      super(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public LayoutParams(ViewGroup.LayoutParams source) {
      super(source);
    }

    public LayoutParams(ViewGroup.MarginLayoutParams source) {
      super(source);
    }

    public LayoutParams(BasicLayout.LayoutParams source) {
      super(source);
    }

    /**
     * Copy constructor.
     */
    public LayoutParams(BasicFrameLayout.LayoutParams source) {
      super(source);

      // Gravity is copied here in addition to whatever the base constructor copies.
      this.gravity = source.gravity;
    }
  }
}
