/*
 * Wires the crash pieces together: it derives the crash intent action, hands CrashLogs the
 * application and installs CrashHandler. Must run before any crash, because CrashHandler and
 * CrashReportActivity read crashAction.
 */
package com.dorsalia.module.main.crash;

import android.app.Application;

public class CrashHandlerInstaller {

    public static String crashAction;

    public static boolean install(Application application,String packageName) {
        if (application == null) return false;
        // For example "com.example" gives "com.example.action.CRASH".
        crashAction = packageName + ".action.CRASH";
        CrashLogs.setApplication(application);
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(application, packageName));
        return true;
    }
}
