package com.dorsalia.module.main.view.flycoTabLayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A segmented control: a row of equal-width text tabs inside a rounded frame; the selected
 * segment is filled. Callers react to taps through the OnTabSelectListener.
 */
public class SegmentTabLayout extends LinearLayout {

    private static final int INDICATOR_COLOR = 0xFF56D0FF;
    private static final int TEXT_UNSELECT_COLOR = 0xFF999999;

    private final float density;
    private String[] titles = new String[0];
    private int currentTab;
    private OnTabSelectListener listener;

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        density = context.getResources().getDisplayMetrics().density;
        GradientDrawable frame = new GradientDrawable();
        frame.setCornerRadius(4 * density);
        frame.setStroke(Math.max(1, (int) density), INDICATOR_COLOR);
        setBackground(frame);
    }

    /**
     * Replaces the tabs with one segment per title and rebuilds them.
     */
    public void setTabData(String[] titles) {
        this.titles = titles;
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            addTab(i, titles[i]);
        }
        if (currentTab >= titles.length) {
            currentTab = 0;
        }
        updateTabSelection(currentTab);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    private void addTab(final int position, String title) {
        TextView tabView = new TextView(getContext());
        tabView.setText(title);
        tabView.setSingleLine();
        tabView.setGravity(Gravity.CENTER);
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        int padding = (int) (6 * density);
        tabView.setPadding(0, padding, 0, padding);
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentTab != position) {
                    setCurrentTab(position);
                    if (listener != null) {
                        listener.onTabSelect(position);
                    }
                } else if (listener != null) {
                    listener.onTabReselect(position);
                }
            }
        });
        addView(tabView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    public int getTabCount() {
        return titles.length;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        updateTabSelection(currentTab);
    }

    private void updateTabSelection(int position) {
        float radius = 4 * density;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tabView = (TextView) getChildAt(i);
            boolean selected = i == position;
            tabView.setTextColor(selected ? Color.WHITE : TEXT_UNSELECT_COLOR);
            tabView.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            if (selected) {
                GradientDrawable fill = new GradientDrawable();
                fill.setColor(INDICATOR_COLOR);
                boolean first = i == 0;
                boolean last = i == getChildCount() - 1;
                fill.setCornerRadii(new float[]{
                        first ? radius : 0, first ? radius : 0, last ? radius : 0, last ? radius : 0,
                        last ? radius : 0, last ? radius : 0, first ? radius : 0, first ? radius : 0});
                tabView.setBackground(fill);
            } else {
                tabView.setBackground(null);
            }
        }
    }
}
