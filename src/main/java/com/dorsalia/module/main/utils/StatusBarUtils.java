package com.dorsalia.module.main.utils;

import android.app.Activity;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

public class StatusBarUtils {

    /**
     * Paints the status bar with the given colour resource.
     */
    public static void setStatusBarColor(Activity activity, @ColorRes int colorRes) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }
}
