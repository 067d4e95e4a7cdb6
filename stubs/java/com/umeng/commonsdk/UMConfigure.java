// Stand-in for the Umeng common SDK's UMConfigure: keeps the app key and channel; there is no
// Umeng service to start.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static volatile String appKey;
    private static volatile String channel;

    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        appKey = key;
        channel = channelName;
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        init(context, null, null, deviceType, pushSecret);
    }
}
