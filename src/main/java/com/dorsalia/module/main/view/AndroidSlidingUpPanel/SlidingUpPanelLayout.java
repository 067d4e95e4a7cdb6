package com.dorsalia.module.main.view.AndroidSlidingUpPanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the main content (first child, filling the layout) and a panel (second child) anchored to
 * the bottom. COLLAPSED shows panelHeight px of the panel, EXPANDED all of it, HIDDEN none; the
 * panel can be dragged between collapsed and expanded and settles on the nearer one.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    public enum PanelState {
        EXPANDED, COLLAPSED, ANCHORED, HIDDEN, DRAGGING
    }

    public interface PanelSlideListener {
        /** slideOffset: 0 when collapsed, 1 when expanded. */
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    private final List<PanelSlideListener> listeners = new ArrayList<>();
    private final ViewDragHelper dragHelper;
    private PanelState panelState = PanelState.COLLAPSED;
    private int panelHeight;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        panelHeight = (int) (68 * context.getResources().getDisplayMetrics().density + 0.5f);
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        listeners.add(listener);
    }

    /** Visible height of the collapsed panel, in px. */
    public void setPanelHeight(int panelHeight) {
        this.panelHeight = panelHeight;
        requestLayout();
    }

    public PanelState getPanelState() {
        return panelState;
    }

    public void setPanelState(PanelState state) {
        if (state == null || state == PanelState.DRAGGING || state == panelState) {
            return;
        }
        View panel = getPanel();
        if (panel != null && ViewCompat.isLaidOut(this)) {
            panel.offsetTopAndBottom(topFor(state, panel) - panel.getTop());
            dispatchSlide(panel);
        }
        updateState(state);
        requestLayout();
    }

    private View getPanel() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int topFor(PanelState state, View panel) {
        int bottom = getMeasuredHeight() - getPaddingBottom();
        switch (state) {
            case EXPANDED:
                return bottom - panel.getMeasuredHeight();
            case HIDDEN:
                return bottom;
            case ANCHORED:
                return bottom - (panelHeight + panel.getMeasuredHeight()) / 2;
            default:
                return bottom - Math.min(panelHeight, panel.getMeasuredHeight());
        }
    }

    private void updateState(PanelState newState) {
        if (newState == panelState) return;
        PanelState previous = panelState;
        panelState = newState;
        for (PanelSlideListener listener : new ArrayList<>(listeners)) {
            listener.onPanelStateChanged(getPanel(), previous, newState);
        }
    }

    private void dispatchSlide(View panel) {
        int collapsedTop = topFor(PanelState.COLLAPSED, panel);
        int range = collapsedTop - topFor(PanelState.EXPANDED, panel);
        float offset = range == 0 ? 0f : (float) (collapsedTop - panel.getTop()) / range;
        for (PanelSlideListener listener : new ArrayList<>(listeners)) {
            listener.onPanelSlide(panel, offset);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        int innerHeight = height - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            int childHeightSpec;
            if (i == 0 || lp.height == LayoutParams.MATCH_PARENT) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY);
            } else if (lp.height == LayoutParams.WRAP_CONTENT) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.AT_MOST);
            } else {
                childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            }
            child.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY), childHeightSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int top = i == 1 ? (panelState == PanelState.DRAGGING ? child.getTop() : topFor(panelState, child)) : getPaddingTop();
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return panelState != PanelState.HIDDEN && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (panelState == PanelState.HIDDEN) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return dragHelper.getCapturedView() != null;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            return child == getPanel();
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            int expandedTop = topFor(PanelState.EXPANDED, child);
            int collapsedTop = topFor(PanelState.COLLAPSED, child);
            return Math.max(expandedTop, Math.min(top, collapsedTop));
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            return topFor(PanelState.COLLAPSED, child) - topFor(PanelState.EXPANDED, child);
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            dispatchSlide(changedView);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            View panel = getPanel();
            if (state == ViewDragHelper.STATE_DRAGGING) {
                updateState(PanelState.DRAGGING);
            } else if (state == ViewDragHelper.STATE_IDLE && panel != null) {
                updateState(panel.getTop() <= topFor(PanelState.EXPANDED, panel) ? PanelState.EXPANDED : PanelState.COLLAPSED);
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            int expandedTop = topFor(PanelState.EXPANDED, releasedChild);
            int collapsedTop = topFor(PanelState.COLLAPSED, releasedChild);
            boolean expand = yvel < 0 || (yvel == 0 && releasedChild.getTop() < (expandedTop + collapsedTop) / 2);
            dragHelper.settleCapturedViewAt(releasedChild.getLeft(), expand ? expandedTop : collapsedTop);
            invalidate();
        }
    }
}
