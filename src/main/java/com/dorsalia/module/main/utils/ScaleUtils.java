package com.dorsalia.module.main.utils;

import android.view.View;
import android.view.ViewGroup;

import com.dorsalia.lib.instrument.utils.ViewUtils;

/**
 * Sizes given on the 720x1280 design, scaled to the real screen.
 */
public final class ScaleUtils {

    private ScaleUtils() {
    }

    public static int scaleWidth(int screenWidth, int designPx) {
        return ViewUtils.scaleByWidth(screenWidth, designPx);
    }

    public static int scaleHeight(int screenHeight, int designPx) {
        return ViewUtils.scaleByHeight(screenHeight, designPx);
    }

    /**
     * Sets the view's width and height from design sizes, both scaled by the screen width so the
     * design proportions hold. A negative size (MATCH_PARENT, WRAP_CONTENT) is set unchanged.
     */
    public static void resize(View view, int screenWidth, int designWidth, int designHeight) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = designWidth < 0 ? designWidth : scaleWidth(screenWidth, designWidth);
        params.height = designHeight < 0 ? designHeight : scaleWidth(screenWidth, designHeight);
        view.setLayoutParams(params);
    }
}
