package com.dorsalia.module.main.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.dorsalia.lib.instrument.utils.ViewUtils;

/**
 * View sizing from the 720-pixel-wide design, and soft keyboard visibility.
 */
public class ScreenUtils {

    /**
     * Sizes the view to designWidth x designHeight of the 720-wide design, both scaled by the
     * screen width so the aspect ratio is kept. Returns the view's params for further margins.
     */
    public static ViewGroup.MarginLayoutParams resizeView(View view, int screenWidth, int designWidth, int designHeight) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.width = ViewUtils.scaleByWidth(screenWidth, designWidth);
        params.height = ViewUtils.scaleByWidth(screenWidth, designHeight);
        view.setLayoutParams(params);
        return params;
    }

    /**
     * Reports each change of the soft keyboard's visibility. The keyboard counts as shown when it
     * covers more than a quarter of the root view. Keep the returned listener for
     * removeKeyboardListener.
     */
    public static ViewTreeObserver.OnGlobalLayoutListener addKeyboardListener(final View rootView, final KeyboardListener listener) {
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean visible;

            @Override
            public void onGlobalLayout() {
                Rect frame = new Rect();
                rootView.getWindowVisibleDisplayFrame(frame);
                int rootHeight = rootView.getRootView().getHeight();
                boolean nowVisible = rootHeight - frame.bottom > rootHeight / 4;
                if (nowVisible != visible) {
                    visible = nowVisible;
                    listener.onKeyboardChanged(nowVisible);
                }
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        return layoutListener;
    }

    public static void removeKeyboardListener(View rootView, ViewTreeObserver.OnGlobalLayoutListener layoutListener) {
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    public interface KeyboardListener {
        void onKeyboardChanged(boolean visible);
    }
}
