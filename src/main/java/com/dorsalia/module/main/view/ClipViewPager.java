/*
 * A SafeViewPager that turns a tap on a partly visible neighbouring page into a switch to that
 * page. dispatchTouchEvent records the down point, and on a release within 10 pixels on both axes
 * asks findTouchedChild which child lies under the raw screen point. If that child's tag differs
 * from the current item, it becomes the current item. Each child must carry its Integer position
 * as its tag, and every path still passes the event to the superclass.
 */
package com.dorsalia.module.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ClipViewPager extends SafeViewPager {

    /**
     * Down point in view coordinates, compared with the up point to tell a tap from a swipe.
     */
    private float downX;
    private float downY;

    public ClipViewPager(Context context) {
        super(context);
    }
    public ClipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 根据这次触摸点落在的位置判断你选择的是元素几
     */
    private View findTouchedChild(MotionEvent ev) {
        int childCount = this.getChildCount();
        int currentItem = this.getCurrentItem();
        for (int i = 0; i < childCount; i++) {
            View child = this.getChildAt(i);
            // Unboxing fails if a child has no Integer tag.
            int position = (Integer) child.getTag();

            int[] location = new int[2];
            // Screen coordinates, so they can be compared with getRawX and getRawY.
            child.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            int right = location[0] + child.getWidth();
            int bottom = location[1] + child.getHeight();
            if (position < currentItem) {
                // Earlier pages shift left by half of width × (1 - minScale) plus half of width ×
                // |1 - scale|; e.g. width 400, minScale 0.8 and scale 0.9 give 40 + 20 = 60
                // pixels.
                right = (int) ((double) right - (child.getWidth() * (1 - DepthPageTransformer.minScale)
                        * 0.5 + child.getWidth() * Math.abs(1 - DepthPageTransformer.scale) * 0.5));
                left = (int) ((double) left - (child.getWidth() * (1 - DepthPageTransformer.minScale)
                        * 0.5 + child.getWidth() * Math.abs(1 - DepthPageTransformer.scale) * 0.5));
            } else if (position == currentItem) {
                // e.g. width 400 and scale 0.9 move the current page's left edge right by 40
                // pixels.
                left = (int) (left + child.getWidth() * Math.abs(1 - DepthPageTransformer.scale));
            } else if (position > currentItem) {
                // Later pages shift left by half of that gap, e.g. 20 pixels for the same numbers.
                right = (int) ((double) right - child.getWidth() * Math.abs(1 - DepthPageTransformer.scale) * 0.5);
                left = (int) ((double) left - child.getWidth() * Math.abs(1 - DepthPageTransformer.scale) * 0.5);
            }

            float x = ev.getRawX();
            float y = ev.getRawY();
            // Strict bounds exclude edge points, and the first matching child in child order wins.
            if (x > left && x < right && y > top && y < bottom) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 设置起点位置
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // 终点位置
                float upX = ev.getX();
                float upY = ev.getY();
                // 只响应视为点击的事件
                if (Math.abs(upX - downX) > 10 || Math.abs(upY - downY) > 10) {
                    return super.dispatchTouchEvent(ev);
                }
                View touchedView = findTouchedChild(ev);
                if (touchedView == null)
                    break;

                int tagNum = (int) touchedView.getTag();
                // 点击的页面项不是当前项
                if (this.getCurrentItem() != tagNum) {
                    // Switches only when a different page was tapped.
                    this.setCurrentItem(tagNum);
                }
                break;
        }
        // 把事件交给上级去处理
        return super.dispatchTouchEvent(ev);
    }
}
