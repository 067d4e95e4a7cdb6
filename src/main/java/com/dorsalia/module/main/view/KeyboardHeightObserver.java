package com.dorsalia.module.main.view;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.dorsalia.module.main.callback.SwitchCallback;

/**
 * Watches a root view's layout to tell when the soft keyboard opens or closes and how tall it
 * is. The keyboard counts as shown when it covers more than a quarter of the root view (the same
 * rule as ScreenUtils.addKeyboardListener). onChecked reports each change of visibility,
 * onIndexSelected each new keyboard height in pixels. Binding null (as a closing dialog does) stops the watch.
 */
public class KeyboardHeightObserver {
    private int keyboardHeight;
    private boolean keyboardShowing;
    private View boundView;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public void bind(final View rootView, final SwitchCallback callback) {
        if (boundView != null) {
            boundView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            boundView = null;
        }
        if (rootView == null) {
            return;
        }
        boundView = rootView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect frame = new Rect();
                rootView.getWindowVisibleDisplayFrame(frame);
                int rootHeight = rootView.getRootView().getHeight();
                int coveredHeight = rootHeight - frame.bottom;
                boolean showing = coveredHeight > rootHeight / 4;
                // The last height seen while the keyboard was open is kept after it closes, so a
                // panel can take the keyboard's place at the same size.
                if (showing && coveredHeight != keyboardHeight) {
                    keyboardHeight = coveredHeight;
                    callback.onIndexSelected(keyboardHeight);
                }
                if (showing != keyboardShowing) {
                    keyboardShowing = showing;
                    callback.onChecked(showing);
                }
            }
        });
    }

    /**
     * Height of the keyboard the last time it was open, or 0 before it has opened.
     */
    public int getKeyboardHeight() {
        return keyboardHeight;
    }
}
