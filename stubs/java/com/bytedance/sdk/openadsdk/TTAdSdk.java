// Stand-in for the Pangle ad SDK's TTAdSdk: init keeps the config and reports success on the
// main Looper; there is no ad service behind it.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdSdk {
    private static final TTAdManager AD_MANAGER = new TTAdManager();
    private static volatile TTAdConfig config;

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static TTAdManager init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        return AD_MANAGER;
    }

    public static void init(Context context, TTAdConfig adConfig, final InitCallback callback) {
        config = adConfig;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(callback::success);
        }
    }

    public static boolean isInitSuccess() {
        return config != null;
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }
}
