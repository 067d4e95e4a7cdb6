package com.zalvifen.classic.utils;

import android.view.View;
import android.view.ViewGroup;

import com.dorsalia.lib.instrument.utils.ViewUtils;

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
}
