/*
 * Sends handled throwables to the analytics agent's error report after tagging them with
 * CrashLogs.wrapThrowable. It ignores null throwables and does nothing until CrashHandlerInstaller
 * has given CrashLogs an application.
 */
package com.dorsalia.module.main.crash;

import android.annotation.TargetApi;
import android.app.Application;

import androidx.annotation.Nullable;

import com.umeng.analytics.MobclickAgent;

@TargetApi(14)
public class CrashReporter {

    public static void report(Throwable throwable) {
        // Without a thread, the tag omits tid and tn.
        report(null, throwable);
    }

    public static void report(@Nullable Thread thread, Throwable throwable) {
        if (throwable == null) {
            return;
        }
        Application application = CrashLogs.getApplication();
        if (application == null) {
            return;
        }
        MobclickAgent.reportError(application, CrashLogs.wrapThrowable(thread, throwable));
    }
}
