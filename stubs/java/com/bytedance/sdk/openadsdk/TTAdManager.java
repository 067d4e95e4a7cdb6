// Stand-in for the Pangle ad SDK's TTAdManager: hands out ad loaders; asks for no permissions.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    public void requestPermissionIfNecessary(Context context) {
    }
}
