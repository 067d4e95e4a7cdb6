package com.dorsalia.module.main.utils;

import android.animation.ValueAnimator;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.dorsalia.module.common.app.BaseApplication;

public class ElfUtils {

    /**
     * The application context, for lookups that need no activity (display metrics and the like).
     */
    public static Context getContext() {
        return BaseApplication.getInstance();
    }

    /**
     * Whether the user has granted this app notification access (the music listener reads the
     * playing track's cover and lyrics through it).
     */
    public static boolean isEnabled() {
        Context context = getContext();
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    /**
     * Whether animations run on this device (off when the animator duration scale is 0).
     */
    public static boolean isRefreshEnabled() {
        return ValueAnimator.areAnimatorsEnabled();
    }
}
