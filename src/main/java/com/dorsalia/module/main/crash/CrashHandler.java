/*
 * Acts as the process-wide uncaught exception handler and sends a crash either to an in-app report
 * screen or to a plain log-and-exit. It finds the crashing process's name by matching its pid in
 * the ActivityManager's running list and compares that name with the one given at construction.
 * For that process it writes a crash log through CrashLogs, starts the activity for
 * CrashHandlerInstaller.crashAction with the log path and pid, and finishes all activities. The
 * report screen then kills the crashed pid. Any other process logs the exception and kills itself.
 */
package com.dorsalia.module.main.crash;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.util.Log;

import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.module.common.activity.ActivityStack;

import java.io.File;
import java.util.List;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Application application;
    /**
     * Serves both as the expected process name and as the package the crash intent is restricted
     * to, which is why the installer passes the package name here.
     */
    private String processName;

    public CrashHandler(Application app, String processName) {
        this.application = app;
        this.processName = processName;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        ActivityManager mActivityManager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        int myPid = Process.myPid();
        // This may be null, and then the process name stays null and only the else branch below runs.
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = mActivityManager.getRunningAppProcesses();
        String currentProcessName = null;
        if (runningAppProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
                if (info.pid == myPid) {
                    currentProcessName = info.processName;
                }
            }
        }
        // Processes whose name differs from processName only log the crash and end the process.
        if (!StringUtils2.isEmpty(currentProcessName) && processName.equals(currentProcessName)) {
            File crashLogFile = CrashLogs.writeCrashLog(t, e);
            Intent action = new Intent();
            // NEW_TASK is needed because the activity is started from the Application context, not
            // from an activity.
            action.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            action.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            action.setPackage(processName);
            action.addCategory(Intent.CATEGORY_DEFAULT);
            action.setAction(CrashHandlerInstaller.crashAction);

            if (crashLogFile != null) {
                action.putExtra("current_crash_log_file", crashLogFile.getAbsolutePath());
            }
            // CrashReportActivity kills this pid when it starts, which is what ends the crashed
            // process, since this branch never kills it.
            action.putExtra("crash_process_id", Process.myPid());
            IntentUtils.startActivity(application, action);
            ActivityStack.finishAll();
        } else {
            Log.e("CrashHandler", "Uncaught exception in thread " + t.getName(), e);
            Process.killProcess(Process.myPid());
            // Fallback exit with a non-zero status in case killProcess has not ended the process
            // yet.
            System.exit(10);
        }
    }
}
