/*
 * Keeps one process-wide ImageView and changes the opacity of the overlay window that shows it.
 * updateAlpha has an effect only after the view has been attached to the WindowManager.
 */
package com.dorsalia.module.main.manager;

import android.content.Context;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dorsalia.lib.log.Logger;

public class AlphaOverlayController {

    private WindowManager windowManager = null;
    private WindowManager.LayoutParams layoutParams = null;
    private boolean added = false; //记录是否添加过视图
    private ImageView imageView;

    private static AlphaOverlayController instance;

    private AlphaOverlayController(Context ctx) {
        // The view is built on the application context, not the caller's, because the singleton
        // outlives any activity that passes itself in.
        ctx = ctx.getApplicationContext();
        imageView = new ImageView(ctx);
    }

    public static AlphaOverlayController getInstance(Context context) {
        if (instance == null) {
            instance = new AlphaOverlayController(context);
        }
        return instance;
    }

    public void updateAlpha(float alpha) {
        // windowManager and layoutParams are only usable once the view is attached, so the call
        // does nothing until added is true.
        if (added) {
            layoutParams.alpha = alpha;
            Logger.logInfo("test_alpha:", alpha);
            // updateViewLayout pushes the changed window alpha to the existing window; window
            // alpha runs from 0 (transparent) to 1 (opaque).
            windowManager.updateViewLayout(imageView, layoutParams);
        }
    }

}
