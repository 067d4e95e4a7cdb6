package com.dorsalia.module.main.view.dragerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.customview.widget.ViewDragHelper;

import com.dorsalia.lib.config.ConfigCenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Frame whose children can be dragged inside it while draggable is on (off by default). A child
 * keeps its dragged place across relayouts; when it is released and its tag is a String, its
 * position is stored in the main config under that tag as "left#top" (the form the countdown
 * screens read back).
 */
public class DragerViewLayout extends FrameLayout {

    private final ViewDragHelper dragHelper;
    private final Map<View, int[]> dragged = new HashMap<>();
    private boolean draggable;

    public DragerViewLayout(Context context) {
        this(context, null);
    }

    public DragerViewLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                return draggable;
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                return Math.max(getPaddingLeft(), Math.min(left, getWidth() - getPaddingRight() - child.getWidth()));
            }

            @Override
            public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
                return Math.max(getPaddingTop(), Math.min(top, getHeight() - getPaddingBottom() - child.getHeight()));
            }

            @Override
            public int getViewHorizontalDragRange(@NonNull View child) {
                return getWidth() - child.getWidth();
            }

            @Override
            public int getViewVerticalDragRange(@NonNull View child) {
                return getHeight() - child.getHeight();
            }

            @Override
            public void onViewReleased(@NonNull View child, float xvel, float yvel) {
                dragged.put(child, new int[]{child.getLeft(), child.getTop()});
                Object tag = child.getTag();
                if (tag instanceof String) {
                    ConfigCenter.getMainConfig().putString((String) tag, child.getLeft() + "#" + child.getTop());
                }
            }
        });
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        dragged.remove(child);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (Map.Entry<View, int[]> entry : dragged.entrySet()) {
            View child = entry.getKey();
            child.offsetLeftAndRight(entry.getValue()[0] - child.getLeft());
            child.offsetTopAndBottom(entry.getValue()[1] - child.getTop());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return draggable ? dragHelper.shouldInterceptTouchEvent(ev) : super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!draggable) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }
}
