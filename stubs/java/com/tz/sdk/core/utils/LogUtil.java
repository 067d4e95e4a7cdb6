// Stand-in for the Coral ad SDK's LogUtil: debug logging to android.util.Log.
package com.tz.sdk.core.utils;

import android.util.Log;

public class LogUtil {

    public static void debug(String tag, String message, boolean enabled) {
        if (enabled) {
            Log.d(tag, String.valueOf(message));
        }
    }
}
