/*
 * Provides a minimal ViewGroup that places each visible child at the top-left of its padded area,
 * offset by the child's margins, and sizes itself to fit the largest child. Every child carries
 * the nested margin-aware LayoutParams, which default to MATCH_PARENT in both directions; the
 * generate and check hooks convert any other params to that type. Subclasses reuse
 * newDefaultLayoutParams and can override measureChild or layoutChild.
 */
package com.zalvifen.classic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 提供一些默认的布局方法
 */
@SuppressWarnings("deprecation")
public class BasicLayout extends ViewGroup {
    public BasicLayout(Context context) {
        super(context);
    }

    public BasicLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BasicLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Size is the largest visible child with its margins plus padding, at least the suggested
        // minimum, then resolved against the parent's spec. GONE children count for nothing.
        int maxWidth = 0;
        int maxHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            // The cast holds because checkLayoutParams accepts only the nested LayoutParams, a
            // MarginLayoutParams subclass.
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        maxWidth = maxWidth + getPaddingLeft() + getPaddingRight();
        maxHeight = maxHeight + getPaddingTop() + getPaddingBottom();
        maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());
        maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());
        // resolveSize caps the wanted size under an AT_MOST spec and replaces it with the spec's
        // size under EXACTLY.
        int width = resolveSize(maxWidth, widthMeasureSpec);
        int height = resolveSize(maxHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return newDefaultLayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return newLayoutParams(attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return newLayoutParams(p);
    }

    protected void measureChild(View child, int parentWidthMeasureSpec, int widthUsed,
                                int parentHeightMeasureSpec, int heightUsed) {
        // Routes every child measure through measureChildWithMargins, so margins and padding are
        // subtracted from the available size.
        measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // GONE children get no bounds; all others share the same padded area and so overlap.
        int count = getChildCount();
        int startX = getPaddingLeft();
        int endX = r - l - getPaddingRight();
        int startY = getPaddingTop();
        int endY = b - t - getPaddingBottom();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            layoutChild(child, startX, endX, startY, endY);
        }
    }

    /**
     * Places the child at its measured size from the top-left of the given area plus its left and
     * top margins; right and bottom margins and any gravity play no part. Example: padding 8 and
     * leftMargin 4 put the child's left edge at 12.
     */
    protected void layoutChild(View child, int parentStartX, int parentEndX,
                               int parentStartY, int parentEndY) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        int childWidth = child.getMeasuredWidth();
        int childHeight = child.getMeasuredHeight();
        int startX = parentStartX + lp.leftMargin;
        int startY = parentStartY + lp.topMargin;
        int endX = startX + childWidth;
        int endY = startY + childHeight;
        child.layout(startX, startY, endX, endY);
    }

    /**
     * get layout params from xml layout file.
     */
    public LayoutParams newLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    protected LayoutParams newLayoutParams(ViewGroup.LayoutParams p) {
        // Keeps the margins when the source already has them; plain params get zero margins.
        if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        } else {
            return new LayoutParams(p);
        }
    }

    protected LayoutParams newDefaultLayoutParams() {
        return new LayoutParams();
    }

    public static class LayoutParams extends MarginLayoutParams {
        /**
         * Default children fill the parent in both directions.
         */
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
