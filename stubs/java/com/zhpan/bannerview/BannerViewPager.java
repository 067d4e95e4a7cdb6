// Stand-in for BannerViewPager 3.x com.zhpan.bannerview.BannerViewPager (library not served).
package com.zhpan.bannerview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.zhpan.indicator.IndicatorView;

import java.util.List;

/** A ViewPager2 banner with optional auto play, revealed neighbour pages and a dot indicator. */
public class BannerViewPager<T, VH extends BaseViewHolder<T>> extends FrameLayout {

    /** Page styles for setPageStyle. */
    public static final int PAGE_STYLE_NORMAL = 0;
    public static final int PAGE_STYLE_MULTI_PAGE = 1 << 1;
    public static final int PAGE_STYLE_MULTI_PAGE_SCALE = 1 << 3;

    public interface OnPageClickListener {
        void onPageClick(int position);
    }

    private final ViewPager2 viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BaseBannerAdapter<T, VH> adapter;
    private IndicatorView indicatorView;
    private OnPageClickListener pageClickListener;
    private boolean autoPlay = true;
    private boolean canLoop = true;
    private int interval = 3000;
    private int pageMargin;
    private int pageStyle = PAGE_STYLE_NORMAL;
    private int leftReveal;
    private int rightReveal;
    private boolean playing;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int count = adapter != null ? adapter.getItemCount() : 0;
            if (count > 1) {
                int cur = viewPager.getCurrentItem();
                if (cur + 1 < count) {
                    viewPager.setCurrentItem(cur + 1, true);
                } else if (canLoop) {
                    viewPager.setCurrentItem(0, true);
                }
            }
            handler.postDelayed(this, interval);
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (indicatorView != null) {
                    indicatorView.onPageSelected(position);
                }
            }
        });
    }

    public BannerViewPager<T, VH> setAdapter(BaseBannerAdapter<T, VH> adapter) {
        this.adapter = adapter;
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorView(IndicatorView indicatorView) {
        this.indicatorView = indicatorView;
        return this;
    }

    public BannerViewPager<T, VH> setOnPageClickListener(OnPageClickListener listener) {
        pageClickListener = listener;
        if (adapter != null) {
            adapter.setPageClickListener(listener);
        }
        return this;
    }

    public BannerViewPager<T, VH> setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (!autoPlay) {
            stopLoop();
        }
        return this;
    }

    public BannerViewPager<T, VH> setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        return this;
    }

    public BannerViewPager<T, VH> setPageMargin(int pageMargin) {
        this.pageMargin = pageMargin;
        return this;
    }

    public BannerViewPager<T, VH> setPageStyle(int pageStyle) {
        this.pageStyle = pageStyle;
        return this;
    }

    public BannerViewPager<T, VH> setLeftRevealWidth(int width) {
        leftReveal = width;
        return this;
    }

    public BannerViewPager<T, VH> setRightRevealWidth(int width) {
        rightReveal = width;
        return this;
    }

    /** Stops auto play while the owner is paused and starts it again on resume. */
    public BannerViewPager<T, VH> setLifecycleRegistry(Lifecycle lifecycle) {
        lifecycle.addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_RESUME) {
                    startLoop();
                } else if (event == Lifecycle.Event.ON_PAUSE || event == Lifecycle.Event.ON_DESTROY) {
                    stopLoop();
                }
            }
        });
        return this;
    }

    // The library's short (shrunk) names that the app's grid-sticker guide calls, read from their arguments.
    public BannerViewPager<T, VH> B(int pageMargin) { return setPageMargin(pageMargin); }
    public BannerViewPager<T, VH> H(int pageStyle) { return setPageStyle(pageStyle); }
    public BannerViewPager<T, VH> G(int width) { return setLeftRevealWidth(width); }
    public BannerViewPager<T, VH> J(int width) { return setRightRevealWidth(width); }
    public BannerViewPager<T, VH> z(boolean autoPlay) { return setAutoPlay(autoPlay); }
    public BannerViewPager<T, VH> A(boolean canLoop) { return setCanLoop(canLoop); }
    public void j(List<T> data) { create(data); }

    /** Shows the data; setAdapter must have been called. */
    public void create(List<T> data) {
        if (adapter == null) {
            throw new NullPointerException("You must set adapter for BannerViewPager");
        }
        adapter.setPageClickListener(pageClickListener);
        adapter.setData(data);
        applyStyle();
        viewPager.setAdapter(adapter);
        if (indicatorView != null) {
            indicatorView.setPageSize(adapter.getItemCount());
            indicatorView.onPageSelected(0);
        }
        startLoop();
    }

    private void applyStyle() {
        View child = viewPager.getChildAt(0);
        if (child instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) child;
            int left = leftReveal;
            int right = rightReveal;
            if (pageStyle != PAGE_STYLE_NORMAL && left == 0 && right == 0) {
                left = right = pageMargin * 2;
            }
            rv.setPadding(left + pageMargin, 0, right + pageMargin, 0);
            rv.setClipToPadding(false);
        }
        CompositePageTransformer transformer = new CompositePageTransformer();
        if (pageMargin > 0) {
            transformer.addTransformer(new MarginPageTransformer(pageMargin));
        }
        if (pageStyle == PAGE_STYLE_MULTI_PAGE_SCALE) {
            transformer.addTransformer(new ViewPager2.PageTransformer() {
                @Override
                public void transformPage(@NonNull View page, float position) {
                    float scale = 1f - 0.15f * Math.min(1f, Math.abs(position));
                    page.setScaleY(scale);
                }
            });
        }
        viewPager.setPageTransformer(transformer);
    }

    private void startLoop() {
        if (autoPlay && !playing && adapter != null && adapter.getItemCount() > 1) {
            playing = true;
            handler.postDelayed(next, interval);
        }
    }

    private void stopLoop() {
        playing = false;
        handler.removeCallbacks(next);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }
}
