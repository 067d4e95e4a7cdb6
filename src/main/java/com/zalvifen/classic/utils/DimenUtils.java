package com.zalvifen.classic.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.google.android.material.tabs.TabLayout;

/**
 * Sizes views from the 720-pixel-wide design the layouts were drawn on.
 */
public final class DimenUtils {

    private DimenUtils() {
    }

    /**
     * Sets the view's width and height to design lengths scaled to the screen width and returns its
     * layout params, so callers can go on to set margins. Negative lengths are the layout constants
     * (MATCH_PARENT, WRAP_CONTENT) and are kept as they are.
     */
    public static ViewGroup.MarginLayoutParams resizeView(View view, int screenWidth, int designWidth, int designHeight) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.width = designWidth < 0 ? designWidth : ViewUtils.scaleByWidth(screenWidth, designWidth);
        params.height = designHeight < 0 ? designHeight : ViewUtils.scaleByWidth(screenWidth, designHeight);
        view.setLayoutParams(params);
        return params;
    }

    /**
     * Gives every tab of the layout the same share of the width with leftDp and rightDp of space on
     * its sides, so the selected tab's indicator (as wide as the tab) stops short of its neighbours.
     */
    public static void setTabMargins(TabLayout tabLayout, int leftDp, int rightDp) {
        ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
        int left = AndroidUtils.dpToPx(tabLayout.getContext(), leftDp);
        int right = AndroidUtils.dpToPx(tabLayout.getContext(), rightDp);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tabView = tabStrip.getChildAt(i);
            tabView.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            tabView.setLayoutParams(params);
            tabView.invalidate();
        }
    }

    /**
     * Narrows the selected-tab indicator by leftDp and rightDp on its sides: the indicator spans its
     * tab, so the tabs get these margins.
     */
    public static void setIndicatorMargins(TabLayout tabLayout, int leftDp, int rightDp) {
        setTabMargins(tabLayout, leftDp, rightDp);
    }
}
