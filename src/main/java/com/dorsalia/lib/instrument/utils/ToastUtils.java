package com.dorsalia.lib.instrument.utils;

import android.app.Application;
import android.os.Looper;
import android.widget.Toast;

import com.dorsalia.module.common.app.BaseApplication;

/**
 * Short toasts from any thread; a call made off the main thread is posted to it. Nothing is shown
 * before the application has been created.
 */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(final CharSequence text) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            BaseApplication.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    show(text);
                }
            });
            return;
        }
        Application application = BaseApplication.getInstance();
        if (application == null || StringUtils2.isEmpty(text)) {
            return;
        }
        Toast.makeText(application, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(CharSequence text) {
        show(text);
    }
}
