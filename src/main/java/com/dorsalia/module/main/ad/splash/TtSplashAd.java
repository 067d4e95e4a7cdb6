/*
 * Loads a TT splash ad through the manager from TTAdInitializer and places its view in the
 * configured container. loadAd builds a slot from codeId and loads with this object as listener.
 * onSplashAdLoad swaps the returned view into the container and attaches an interaction listener
 * that maps click, show, skip and time-over to the SplashAdCallback. Load errors go to onError,
 * and load timeouts go to onTimeout.
 */
package com.dorsalia.module.main.ad.splash;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.ad.TTAdInitializer;

public class TtSplashAd extends BaseSplashAd implements TTAdNative.SplashAdListener {
    private TTAdNative ttAdNative;

    public TtSplashAd(Activity activity) {
        super(activity);
    }

    /**
     * 加载开机广告图
     */
    @Override
    public void loadAd() {
        Logger.logDebug("test_tt_ad", "loadAd");

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)//手动设置分辨率
                .build();
        // The loader is stored in a field and created anew on every loadAd call.
        ttAdNative = TTAdInitializer.getAdManager(activity).createAdNative(activity);
        ttAdNative.loadSplashAd(adSlot, this);
    }

    /**
     * 请求失败的回调
     */
    @Override
    public void onError(int i, String s) {
        Logger.logDebug("test_tt_ad", "onError code:" + i +" msg:" + s);
        if (callback != null) {
            callback.onError(s);
        }
    }

    /**
     * 请求成功的回调，在此展示返回的广告
     */
    @Override
    public void onSplashAdLoad(TTSplashAd ad) {
        // onPresent fires before the null check, so the callback hears it even when no ad is
        // returned.
        if (callback != null) {
            callback.onPresent();
        }

        if (ad == null) {
            return;
        }
        //获取SplashView
        View view = ad.getSplashView();
        //把SplashView 添加到ViewGroup中
        container.removeAllViews();
        // The container has no null check here, so it must be set before the ad loads. Afterwards
        // it holds only the splash view, because its children were removed just above.
        container.addView(view);
        int adType = ad.getInteractionType();
        Logger.logDebug("test_tt_ad", "adType:" + adType);

        //设置SplashView的交互监听器
        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                if (callback != null) {
                    callback.onClick();
                }

                // 点击后延迟2秒，交互类型为3或2时关闭开屏
                BaseApplication.postToMainThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Only interaction types 2 and 3 dismiss, two seconds after the click.
                        // This runnable reads callback without a null check, so the callback must
                        // still be set at that point.
                        if (adType == 3 || adType == 2) {
                            callback.onDismiss();
                        }
                    }
                }, 2000);

            }

            @Override
            public void onAdShow(View view, int i) {
                Logger.logDebug("test_tt_ad", "onAdShow type:" + i);
                if (callback != null) {
                    callback.onShow();
                }
            }

            @Override
            public void onAdSkip() {
                Logger.logDebug("test_tt_ad", "onAdSkip");
                if (callback != null) {
                    callback.onSkip();
                }
            }

            @Override
            public void onAdTimeOver() {
                Logger.logDebug("test_tt_ad", "onAdTimeOver");
                if (callback != null) {
                    // The end of display time is reported as onDismiss, the same as the delayed
                    // dismiss after a click.
                    callback.onDismiss();
                }
            }
        });

    }

    /**
     * 加载超时回调
     */
    @Override
    public void onTimeout() {
        // A load timeout is reported through onTimeout, separately from onError.
        Logger.logDebug("test_tt_ad", "timeOut");
        if (callback != null) {
            callback.onTimeout("timeOut");
        }
    }
}
