package com.zalvifen.classic.utils;

import android.view.View;
import android.view.ViewGroup;

import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.google.android.material.tabs.TabLayout;

/**
 * Spacing of the classic tab rows, in dp.
 */
public final class SizeUtils {

    private SizeUtils() {
    }

    /**
     * Sets leftDp and rightDp of inner space on every tab of the layout, keeping each tab's top and
     * bottom padding.
     */
    public static void setTabPadding(TabLayout tabLayout, int leftDp, int rightDp) {
        ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
        int left = AndroidUtils.dpToPx(tabLayout.getContext(), leftDp);
        int right = AndroidUtils.dpToPx(tabLayout.getContext(), rightDp);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tabView = tabStrip.getChildAt(i);
            tabView.setPadding(left, tabView.getPaddingTop(), right, tabView.getPaddingBottom());
        }
    }
}
