package com.dorsalia.lib.instrument.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.dorsalia.module.common.app.BaseApplication;

/**
 * Short toasts from any thread; a call made off the main thread is posted to it. Nothing is shown
 * before the application has been created.
 */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(final CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    /**
     * Shows a string resource of the app.
     */
    public static void show(@StringRes int resId) {
        Application application = BaseApplication.getInstance();
        if (application != null) {
            show(application.getText(resId));
        }
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    /**
     * Shown only in a debuggable build of the app.
     */
    public static void showDebug(CharSequence text) {
        Application application = BaseApplication.getInstance();
        if (application != null && (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            show(text);
        }
    }

    private static void show(final CharSequence text, final int duration) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            BaseApplication.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    show(text, duration);
                }
            });
            return;
        }
        Application application = BaseApplication.getInstance();
        if (application == null || StringUtils2.isEmpty(text)) {
            return;
        }
        Toast.makeText(application, text, duration).show();
    }

    public static void showToast(CharSequence text) {
        show(text);
    }
}
