// Stand-in for SmartRefreshLayout 1.x com.scwang.smartrefresh.layout.SmartRefreshLayout (library not served).
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Pull down to refresh, pull up (or scroll to the end) to load more. The first child that is a
 * {@link RefreshHeader} is the header (a {@link ClassicsHeader} is added when there is none); the
 * first other child is the content.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final float DRAG_RATE = 0.5f;

    private RefreshHeader header;
    private View headerView;
    private TextView footerView;
    private View contentView;

    private RefreshState state = RefreshState.None;
    private int offset;
    private float downX;
    private float downY;
    private boolean dragging;
    private final int touchSlop;
    private ValueAnimator animator;

    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    private boolean loadMoreSet = false;
    private boolean enableAutoLoadMore = true;
    private boolean noMoreData = false;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private OnMultiPurposeListener multiPurposeListener;

    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            if (enableAutoLoadMore && contentView != null && !dragging
                    && !contentView.canScrollVertically(1) && contentView.canScrollVertically(-1)) {
                autoLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipToPadding(false);
        setClipChildren(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setUpChildren();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setUpChildren();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    private void setUpChildren() {
        if (footerView != null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (header == null && child instanceof RefreshHeader) {
                header = (RefreshHeader) child;
                headerView = child;
            } else if (contentView == null) {
                contentView = child;
            }
        }
        if (header == null) {
            ClassicsHeader classicsHeader = new ClassicsHeader(getContext());
            header = classicsHeader;
            headerView = classicsHeader;
            addView(classicsHeader, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        footerView = new TextView(getContext());
        footerView.setGravity(Gravity.CENTER);
        footerView.setText("正在加载...");
        int h = dp(60);
        footerView.setMinHeight(h);
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, h));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setUpChildren();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int innerHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidthSpec = MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY);
            if (child == contentView) {
                int mode = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.EXACTLY;
                child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(innerHeight, mode));
                contentHeight = child.getMeasuredHeight();
            } else {
                LayoutParams lp = child.getLayoutParams();
                int childHeightSpec = lp != null && lp.height > 0
                        ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(Math.max(innerHeight, dp(100)), MeasureSpec.AT_MOST);
                child.measure(childWidthSpec, childHeightSpec);
            }
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = contentHeight + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int contentHeight = contentView != null ? contentView.getMeasuredHeight() : 0;
        if (contentView != null) {
            contentView.layout(left, top + offset, left + contentView.getMeasuredWidth(), top + offset + contentHeight);
        }
        if (headerView != null) {
            int h = headerView.getMeasuredHeight();
            headerView.layout(left, top + offset - h, left + headerView.getMeasuredWidth(), top + offset);
        }
        if (footerView != null) {
            int h = footerView.getMeasuredHeight();
            footerView.layout(left, top + contentHeight + offset, left + footerView.getMeasuredWidth(), top + contentHeight + offset + h);
        }
    }

    private int headerHeight() {
        return headerView != null && headerView.getMeasuredHeight() > 0 ? headerView.getMeasuredHeight() : dp(100);
    }

    private int footerHeight() {
        return footerView != null && footerView.getMeasuredHeight() > 0 ? footerView.getMeasuredHeight() : dp(60);
    }

    private static boolean canScroll(View view, int direction, float x, float y) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() != VISIBLE) {
                    continue;
                }
                float cx = x + group.getScrollX() - child.getLeft();
                float cy = y + group.getScrollY() - child.getTop();
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight() && canScroll(child, direction, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (contentView == null || state != RefreshState.None || !isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                float dx = ev.getX() - downX;
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    float cx = ev.getX() - contentView.getLeft();
                    float cy = ev.getY() - contentView.getTop();
                    if (dy > 0 && enableRefresh && !canScroll(contentView, -1, cx, cy)) {
                        dragging = true;
                    } else if (dy < 0 && enableLoadMore && !noMoreData && !canScroll(contentView, 1, cx, cy)) {
                        dragging = true;
                    }
                    if (dragging) {
                        downY = ev.getY();
                    }
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return ev.getActionMasked() == MotionEvent.ACTION_DOWN && state == RefreshState.None && contentView != null;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                int next = (int) ((ev.getY() - downY) * DRAG_RATE);
                if (offset >= 0 && next >= 0 && enableRefresh) {
                    setState(next >= headerHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                    moveTo(next, true);
                } else if (next < 0 && enableLoadMore && !noMoreData) {
                    setState(-next >= footerHeight() ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                    moveTo(next, true);
                } else {
                    moveTo(0, true);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (state == RefreshState.ReleaseToRefresh) {
                    startRefresh();
                } else if (state == RefreshState.ReleaseToLoad) {
                    startLoadMore();
                } else {
                    animateTo(0, RefreshState.None);
                }
                return true;
            default:
                return true;
        }
    }

    private void setState(RefreshState newState) {
        if (state == newState) {
            return;
        }
        RefreshState old = state;
        state = newState;
        if (header != null) {
            header.onStateChanged(this, old, newState);
        }
    }

    private void moveTo(int newOffset, boolean isDragging) {
        if (offset == newOffset) {
            return;
        }
        offset = newOffset;
        requestLayout();
        if (multiPurposeListener != null && offset >= 0) {
            int h = headerHeight();
            multiPurposeListener.onHeaderMoving(header, isDragging, offset / (float) h, offset, h, h * 2);
        }
    }

    private void animateTo(int target, final RefreshState endState) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(250);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue(), false);
            }
        });
        if (endState != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setState(endState);
                }
            });
        }
        animator.start();
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        animateTo(headerHeight(), null);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        footerView.setText("正在加载...");
        animateTo(-footerHeight(), null);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    @NonNull
    @Override
    public ViewGroup getLayout() {
        return this;
    }

    public RefreshState getState() {
        return state;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        if (!loadMoreSet) {
            enableLoadMore = listener != null;
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        multiPurposeListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        loadMoreSet = true;
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMore) {
        noMoreData = noMore;
        if (footerView != null) {
            footerView.setText(noMore ? "没有更多数据了" : "正在加载...");
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state != RefreshState.Refreshing) {
                    return;
                }
                int hold = header != null ? header.onFinish(SmartRefreshLayout.this, true) : 0;
                setState(RefreshState.RefreshFinish);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateTo(0, RefreshState.None);
                    }
                }, hold);
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(0);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state != RefreshState.Loading) {
                    return;
                }
                setState(RefreshState.LoadFinish);
                animateTo(0, RefreshState.None);
                if (contentView != null && !noMoreData && contentView.canScrollVertically(1)) {
                    // Show what was loaded below the old end of the list.
                    contentView.scrollBy(0, footerHeight());
                }
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        setNoMoreData(true);
        return finishLoadMore(0);
    }

    @Override
    public boolean autoRefresh() {
        if (state != RefreshState.None || !enableRefresh) {
            return false;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (state == RefreshState.None) {
                    startRefresh();
                }
            }
        });
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (state != RefreshState.None || !enableLoadMore || noMoreData || loadMoreListener == null) {
            return false;
        }
        startLoadMore();
        return true;
    }
}
