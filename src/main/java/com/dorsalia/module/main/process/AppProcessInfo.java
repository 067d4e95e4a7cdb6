/*
 * Identifies which of the app's processes the code runs in, as a trimmed process name plus a
 * numeric type. A static instance is resolved at class load from
 * AndroidUtils.getProcessName(null), and update can refresh it once an Application is available.
 * resolveProcess maps the name to a type and falls back to the main process name when the name is
 * empty.
 */
package com.dorsalia.module.main.process;

import android.annotation.TargetApi;
import android.app.Application;

import androidx.annotation.NonNull;

import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;

@TargetApi(2)
public final class AppProcessInfo {
    private static final String MAIN_PROCESS_NAME = "com.zalvifen.classic";
    private static final String CHANNEL_PROCESS_NAME = "com.zalvifen.classic:channel";
    private static final String CRASH_PROCESS_NAME = "com.zalvifen.classic:crash";

    @NonNull
    private static AppProcessInfo current = resolveProcess(AndroidUtils.getProcessName(null));

    @NonNull
    private final String processName;

    private final int processType;

    private AppProcessInfo(@NonNull String processName, int processType) {
        this.processName = processName;
        this.processType = processType;
    }

    public static synchronized void update(Application application) {
        AppProcessInfo o = current;
        AppProcessInfo n = resolveProcess(AndroidUtils.getProcessName(application));
        // The instance is replaced only when the name or type differs; because update is
        // synchronized, concurrent calls cannot interleave this read and write.
        if (n.processType != o.processType || !n.processName.equals(o.processName)) {
            current = n;
        }
    }

    private static AppProcessInfo resolveProcess(String processName) {
        processName = StringUtils2.trim(processName);
        // An empty name after trimming is treated as the main process, so it yields type 100.
        if (StringUtils2.isEmpty(processName)) {
            processName = MAIN_PROCESS_NAME;
        }

        // 100: main process, 101: crash process, 102: channel process
        int processType = 100;
        // Any other name keeps type 100 but also keeps its own name. For example,
        // "com.zalvifen.classic:other" yields that name with type 100.
        if (!MAIN_PROCESS_NAME.equals(processName)) {
            if (CRASH_PROCESS_NAME.equals(processName)) {
                processType = 101;
            } else if (CHANNEL_PROCESS_NAME.equals(processName)) {
                processType = 102;
            }
        }

        return new AppProcessInfo(processName, processType);
    }
}
