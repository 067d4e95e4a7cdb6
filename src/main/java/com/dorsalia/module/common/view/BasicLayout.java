/*
 * Stacks every child that is not GONE at the top-left corner inside the padding, each shifted by
 * its own left and top margins, and sizes itself to fit the largest child. onMeasure measures each
 * child against this view's own specs and keeps the widest and tallest size including margins.
 * onLayout then places each child at its measured size through layoutChild. Both passes cast child
 * params to MarginLayoutParams. The LayoutParams overrides keep that cast valid by converting any
 * other params on the way in.
 */
package com.dorsalia.module.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class BasicLayout extends ViewGroup {

  public BasicLayout(Context context) {
    super(context);
  }

  /**
   * Children added without params fill this view in both directions.
   */
  @Override
  protected LayoutParams generateDefaultLayoutParams() {
    return new LayoutParams();
  }

  @Override
  public LayoutParams generateLayoutParams(AttributeSet attrs) {
    return new LayoutParams(getContext(), attrs);
  }

  @Override
  protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
    // Margins are copied when the source already carries them. Any other params keep only width
    // and height, with zero margins.
    return lp instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) lp)
        : new LayoutParams(lp);
  }

  @Override
  protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
    // Returning false for other params makes ViewGroup convert them through generateLayoutParams.
    // That keeps the MarginLayoutParams casts in the measure and layout passes valid.
    return p instanceof LayoutParams;
  }

  /**
   * Only left and top decide placement, because right and bottom are recomputed from the measured
   * size. For example, left 8 with leftMargin 4 and width 50 gives the span 12 to 62.
   */
  protected void layoutChild(View view, int left, int right, int top, int bottom) {
    MarginLayoutParams lps = (MarginLayoutParams) view.getLayoutParams();
    int width = view.getMeasuredWidth();
    int height = view.getMeasuredHeight();
    left += lps.leftMargin;
    top += lps.topMargin;
    right = left + width;
    bottom = top + height;
    view.layout(left, top, right, bottom);
  }

  /**
   * Measure the child according to the parent size
   */
  protected void measureChild(View child, int parentWmSpec, int tWidthUsed, int parentHmSpec, int tHeightUsed) {
    // onMeasure passes 0 for both used sizes. measureChildWithMargins then lets each child take
    // the full spec, less this view's padding and the child's own margins.
    measureChildWithMargins(child, parentWmSpec, tWidthUsed, parentHmSpec, tHeightUsed);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    int childCount = getChildCount();
    int paddingLeft = getPaddingLeft();
    int paddingRight = getPaddingRight();
    int paddingTop = getPaddingTop();
    int paddingBottom = getPaddingBottom();

    int left = paddingLeft;
    int top = paddingTop;
    // Bounds are in this view's local space, so they come from its own size. For example, l 100, r
    // 400 and paddingRight 10 give a right edge of 290.
    int right = r - l - paddingRight;
    int bottom = b - t - paddingBottom;

    for (int i = 0; i < childCount; i++) {
      View child = getChildAt(i);
      // GONE children take no space in either pass, while INVISIBLE children are still measured
      // and placed.
      if (child.getVisibility() == GONE) continue;
      layoutChild(child, left, right, top, bottom);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int childCount = getChildCount();
    int maxChildWidth = 0;
    int maxChildHeight = 0;

    for (int i = 0; i < childCount; i++) {
      View child = getChildAt(i);
      if (child.getVisibility() == GONE) continue;
      measureChild(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
      MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
      maxChildWidth = Math.max(maxChildWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
      maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
    }

    int horizontalPadding = getPaddingLeft() + getPaddingRight();
    int verticalPadding = getPaddingTop() + getPaddingBottom();
    maxChildWidth += horizontalPadding;
    // The size is the largest child with its margins plus padding, but at least the suggested minimum. For example,
    // children 80 and 120 wide with 8 + 8 padding give 136 before resolveSize.
    maxChildHeight = Math.max(maxChildHeight + verticalPadding, getSuggestedMinimumHeight());
    // resolveSize keeps the wanted size under UNSPECIFIED, uses the spec size under EXACTLY, and
    // caps at it under AT_MOST. For example, 136 under AT_MOST 100 becomes 100.
    setMeasuredDimension(
        ViewGroup.resolveSize(Math.max(maxChildWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
        ViewGroup.resolveSize(maxChildHeight, heightMeasureSpec));
  }

  public BasicLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BasicLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public static class LayoutParams extends MarginLayoutParams {
    public LayoutParams() {
      super(MATCH_PARENT, MATCH_PARENT);
    }

    public LayoutParams(Context context, AttributeSet attrs) {
      super(context, attrs);
    }

    public LayoutParams(int width, int height) {
      super(width, height);
    }

    public LayoutParams(MarginLayoutParams source) {
      super(source);
    }

    public LayoutParams(ViewGroup.LayoutParams source) {
      super(source);
    }
  }
}
