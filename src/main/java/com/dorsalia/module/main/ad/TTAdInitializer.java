/*
 * Initialises the TT ad SDK only once and hands out its TTAdManager. getAdManager fetches the
 * manager and, on the first call, runs initSdk. initSdk builds a TTAdConfig and calls TTAdSdk.init
 * with a callback; after that the flag is set, so later calls skip initialisation.
 */
package com.dorsalia.module.main.ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class TTAdInitializer {
    // 须保证只能初始化一次
    private static boolean initialized;

    /**
     * Builds a new config on each call; only initSdk calls it.
     */
    private static TTAdConfig buildConfig(Context context) {
        return new TTAdConfig.Builder()
                .appId("YOUR_TT_APP_ID")
                // 使用TextureView播放视频
                .useTextureView(true)
                // 允许显示下载信息的通知栏
                .allowShowNotify(true)
                .debug(false)
                // 允许直接下载的网络状态集合
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(false)
                .needClearTaskReset()
                .build();
    }

    private static void initSdk(TTAdManager manager, Context context) {
        // 初始化穿山甲sdk
        TTAdSdk.init(context, buildConfig(context), new TTAdSdk.InitCallback() {
            @Override
            public void fail(int code, String msg) {
                String s = "fail:  code = " + code + " msg = " + msg;
            }

            @Override
            public void success() {
                String text = "success: " + TTAdSdk.isInitSuccess();
            }
        });
    }

    public static TTAdManager getAdManager(Context context) {
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        // The flag is set once TTAdSdk.init returns, not in its callback, so later calls do not
        // retry an initialisation that failed.
        if (!initialized) {
            synchronized (TTAdInitializer.class) {
                if (!initialized) {
                    initSdk(ttAdManager, context);
                    initialized = true;
                }
            }
        }
        return ttAdManager;
    }
}
