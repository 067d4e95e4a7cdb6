// Stand-in for the GDT ad SDK's GDTAdSdk: records the app id; there is no ad service to start.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    private static volatile String appId;

    public static void init(Context context, String id) {
        appId = id;
    }
}
