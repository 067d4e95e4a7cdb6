package com.dorsalia.module.main.ad.reward;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dorsalia.lib.log.Logger;

/**
 * One reward video of an ad SDK (only "TT_SDK", Pangle, is used): show() loads it for the slot
 * and plays it, and the listener hears it shown, watched to its end and closed.
 */
public class RewardVideoAd {

    /** What the showing code hears of the video. */
    public interface Listener {
        void onAdShow();

        void onVideoComplete();

        void onAdClose();

        void onError(String message);
    }

    private final Context context;
    private final String sdk;
    private final String name;
    private final String appId;
    private final String slotId;
    private final boolean express;
    private final Listener listener;

    public RewardVideoAd(Context context, String sdk, String name, String appId, String slotId,
                         boolean express, Listener listener) {
        this.context = context;
        this.sdk = sdk;
        this.name = name;
        this.appId = appId;
        this.slotId = slotId;
        this.express = express;
        this.listener = listener;
    }

    public void show() {
        Logger.logDebug("RewardVideoAd", sdk + " " + name + " " + appId + "/" + slotId);
        TTAdManager manager = TTAdSdk.getAdManager();
        TTAdNative adNative = manager.createAdNative(context.getApplicationContext());
        AdSlot.Builder slot = new AdSlot.Builder().setCodeId(slotId).setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920).setOrientation(2).setUserID("");
        if (express) {
            slot.setExpressViewAcceptedSize(500, 500);
        }
        adNative.loadRewardVideoAd(slot.build(), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.onError(message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        listener.onAdShow();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                        listener.onAdClose();
                    }

                    @Override
                    public void onVideoComplete() {
                        listener.onVideoComplete();
                    }

                    @Override
                    public void onVideoError() {
                        listener.onError("video error");
                    }

                    @Override
                    public void onRewardVerify(boolean verify, int amount, String rewardName, int errorCode, String errorMsg) {
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                ad.showRewardVideoAd((Activity) context);
            }

            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
            }
        });
    }
}
