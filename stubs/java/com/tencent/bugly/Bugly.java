// Stand-in for the Bugly SDK's Bugly: keeps the app id and development flag; no crash reports
// or upgrade checks leave the device.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    private static volatile String appId;
    private static volatile boolean developmentDevice;

    public static synchronized void init(Context context, String id, boolean debug) {
        appId = id;
    }

    public static void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
        developmentDevice = isDevelopmentDevice;
    }
}
