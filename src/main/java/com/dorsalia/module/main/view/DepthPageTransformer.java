package com.dorsalia.module.main.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Shows the current page at scale and shrinks its neighbours towards minScale as they move away.
 * The values are static because ClipViewPager reads them to hit-test the scaled pages.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
    public static float scale = 1.0F;
    public static float minScale = 0.9F;

    public DepthPageTransformer(float scale, float minScale) {
        DepthPageTransformer.scale = scale;
        DepthPageTransformer.minScale = minScale;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        // position is 0 for the current page and -1 or 1 for its neighbours.
        float offset = Math.min(1.0F, Math.abs(position));
        float pageScale = scale - (scale - minScale) * offset;
        page.setScaleX(pageScale);
        page.setScaleY(pageScale);
    }
}
