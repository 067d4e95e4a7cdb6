package com.dorsalia.module.main.adapter.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dorsalia.module.main.callback.listener.OnPageSelectListener;
import com.dorsalia.module.main.view.ClipViewPager;
import com.dorsalia.module.main.view.DepthPageTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager that shows the current page in front and its neighbours shrunk at both sides. A tap on
 * a neighbour brings it to the front (ClipViewPager); each page carries its position as tag.
 */
public class CoverFlowViewPager extends RelativeLayout {

    public ClipViewPager viewPager;
    private final List<View> viewList = new ArrayList<>();
    private OnPageSelectListener listener;

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = viewList.get(position);
            view.setTag(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // pages may be inserted in front, so every page is laid out again
            return POSITION_NONE;
        }
    };

    public CoverFlowViewPager(Context context) {
        this(context, null);
    }

    public CoverFlowViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
        viewPager = new ClipViewPager(context);
        viewPager.setClipChildren(false);
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageTransformer(false, new DepthPageTransformer(1.0F, 0.85F));
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }
        });
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        int margin = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.15F);
        params.leftMargin = margin;
        params.rightMargin = margin;
        addView(viewPager, params);
    }

    public void setViewList(List<View> views) {
        viewList.clear();
        viewList.addAll(views);
        adapter.notifyDataSetChanged();
    }

    public void setOnPageSelectListener(OnPageSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Tells the listener that the page at position is the selected one.
     */
    public void selectPage(int position) {
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }
}
