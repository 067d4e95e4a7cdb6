/*
 * Shows a fixed palette of background colours in a three-column grid and reports the one the user
 * taps. initData reads the colour strings from a string-array resource and builds an adapter that
 * paints each cell with its colour. A click sends the chosen colour string in an event of type 640
 * through EventManager, then closes the host activity.
 */
package com.dorsalia.module.main.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.ItemClickHelper;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.content.base.BaseFragment;
import com.zalvifen.classic.view.FadeInImageView;

import java.util.Arrays;

public class VideoTemplateBgColorFragment extends BaseFragment {
    private String[] colors;
    private RecyclerView colorList;
    private BaseRecyclerAdapter<String> colorAdapter;

    public static VideoTemplateBgColorFragment newInstance() {
        return new VideoTemplateBgColorFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_template_bg_color_fragment;
    }

    @Override
    public void bindViews(View rootView) {
        colorList = (RecyclerView) findView(R.id.rv_color);
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
        // Each entry must be a string Color.parseColor accepts, such as "#RRGGBB"; any other value
        // throws IllegalArgumentException when its cell is bound.
        colors = this.getResources().getStringArray(R.array.video_template_bg_color_list);
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(3,
                StaggeredGridLayoutManager.VERTICAL);
        colorList.setLayoutManager(gridLayoutManager);
        // Arrays.asList wraps the same array, so adapter positions match indexes into colors one
        // for one.
        colorAdapter = new BaseRecyclerAdapter<String>(getActivity(), R.layout.video_template_bg_color_item,
                Arrays.asList(colors)) {
            @Override
            protected void convert(ViewHolder holder, String color, int position) {
                FadeInImageView ivColor = holder.getView(R.id.iv_color);
                ivColor.setBackgroundColor(Color.parseColor(color));
            }
        };
        colorAdapter.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position indexes the colors array directly, which works because the
                // adapter's list is backed by that array.
                String color = colors[position];
                Event event = Event.obtain(640);
                event.extra = color;
                EventManager.post(event);
                // Finishing right after posting means the listener must already be registered
                // elsewhere, since this screen will not see the result.
                getActivity().finish();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        colorList.setAdapter(colorAdapter);
    }
}
