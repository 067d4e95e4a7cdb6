// Stand-in for NewbieGuide com.app.hubert.guide.util.GuideLogger (library not served).
package com.app.hubert.guide.util;

import android.util.Log;

public class GuideLogger {
    private static final String TAG = "NewbieGuide";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
