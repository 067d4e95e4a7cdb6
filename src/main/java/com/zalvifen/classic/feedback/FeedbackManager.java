package com.zalvifen.classic.feedback;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.module.common.activity.ActivityStack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

/**
 * Crash feedback: catches uncaught exceptions of the app's main process, writes each to a crash log
 * and opens the crash report screen (action {@code <package>.action.CRASH}) with the log file and
 * the crashed process id, which the report screen ends.
 */
public final class FeedbackManager {

    private FeedbackManager() {
    }

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        Thread.setDefaultUncaughtExceptionHandler(new CrashCatcher(app, app.getPackageName()));
    }

    private static final class CrashCatcher implements Thread.UncaughtExceptionHandler {
        private final Context context;
        private final String processName;
        private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

        CrashCatcher(Context context, String processName) {
            this.context = context;
            this.processName = processName;
        }

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            // Other processes (":channel", ":crash") go to the previous handler.
            if (!processName.equals(currentProcessName())) {
                if (previous != null) {
                    previous.uncaughtException(t, e);
                } else {
                    Process.killProcess(Process.myPid());
                    System.exit(10);
                }
                return;
            }
            File log = writeCrashLog(new ExtraInfoException(t, e));
            Intent intent = new Intent(processName + ".action.CRASH");
            intent.setPackage(processName);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (log != null) {
                intent.putExtra("current_crash_log_file", log.getAbsolutePath());
            }
            intent.putExtra("crash_process_id", Process.myPid());
            IntentUtils.startActivity(context, intent);
            ActivityStack.finishAll();
        }

        private String currentProcessName() {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == Process.myPid()) {
                        return info.processName;
                    }
                }
            }
            return null;
        }

        /**
         * Writes the stack trace to {@code <home>/crash/crash_<millis>.log}; null when it cannot.
         */
        private File writeCrashLog(Throwable crash) {
            File dir = AppDirectories.getHomeChildDir("crash");
            if (dir == null) {
                return null;
            }
            File file = new File(dir, "crash_" + System.currentTimeMillis() + ".log");
            try (PrintWriter writer = new PrintWriter(new FileOutputStream(file))) {
                crash.printStackTrace(writer);
                return file;
            } catch (IOException ioe) {
                return null;
            }
        }
    }
}
