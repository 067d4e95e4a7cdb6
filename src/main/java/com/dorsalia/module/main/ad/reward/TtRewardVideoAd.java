/*
 * Requests a TT reward video and shows it as soon as it loads, relaying lifecycle events to the
 * BaseRewardAd callback. The placement id and express flag come either from the AdDisplayContext
 * report model or from the explicit-value constructors at the end. requestAd builds an AdSlot,
 * loads with this object as listener and fires onRequest. onRewardVideoAdLoad installs the
 * interaction listener and shows the ad on the context cast to an Activity. Load failures and a
 * null ad reach both onError and onFail, while a playback error reaches only onError.
 */
package com.dorsalia.module.main.ad.reward;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.ad.AdDisplayContext;
import com.dorsalia.module.main.ad.RewardAdCallback;
import com.dorsalia.module.main.bean.ad.ReportAdModel;

public class TtRewardVideoAd extends BaseRewardAd implements TTAdNative.RewardVideoAdListener {

    private String sceneId;
    private boolean express;

    public TtRewardVideoAd(Context context, AdDisplayContext adDisplayContext) {
        super(context, adDisplayContext);
        ReportAdModel reportAdModel = adDisplayContext.reportModel;
        sceneId = reportAdModel.sceneId;
        express = reportAdModel.isExpress;
    }

    public void requestAd() {
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        ttAdManager.requestPermissionIfNecessary(context);
        //创建TTAdNative对象,用于调用广告请求接口
        TTAdNative ttAdNative = ttAdManager.createAdNative(context.getApplicationContext());
        //构建广告请求参数AdSlot
        AdSlot adSlot;
        // Both slot variants request orientation 2, 1080x1920 images and an empty user id; the
        // express variant also declares a 500x500 express view size.
        if (express) {//激励广告选择模板广告
            adSlot = new AdSlot.Builder()
                    .setCodeId(sceneId) //广告位id
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)//手动设置分辨率
                    .setExpressViewAcceptedSize(500, 500)
                    .setOrientation(2)//设置广告期望视频播放方向
                    .setUserID("")//用户id
                    .build();
        } else {//激励广告选择常规广告
            adSlot = new AdSlot.Builder()
                    .setCodeId(sceneId) //广告位id
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)//手动设置分辨率
                    .setOrientation(2)//设置广告期望视频播放方向
                    .setUserID("")//用户id
                    .build();
        }

        //调用加载广告方法
        ttAdNative.loadRewardVideoAd(adSlot, this);

        // onRequest fires once the load is issued, before its outcome is known.
        if (callback != null) {
            callback.onRequest();
        }
    }

    @Override
    public void onError(int i, String s) {
        // The numeric code is only logged; the callbacks get only the message.
        Logger.logDebug("test_reward_video:", "加载头条激励全屏广告错误  i :" + i + "  msg:" + s);
        if (callback != null) {
            callback.onError(s);
            callback.onFail(s);
        }
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
        // showRewardVideoAd below casts the context to Activity, so the context from either
        // constructor path must be an Activity by the time an ad arrives.
        if (ttRewardVideoAd != null) {
            //设置广告互动监听回调
            ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                @Override
                public void onAdShow() {
                    Logger.logDebug("test_reward_video:", "成功加载头条激励全屏广告");
                    if (callback != null) {
                        callback.onAdShow();
                    }
                }

                @Override
                public void onAdVideoBarClick() {
                    Logger.logDebug("test_reward_video:", "点击头条激励全屏广告的bar");
                    if (callback != null) {
                        callback.onAdVideoBarClick();
                    }
                }

                @Override
                public void onAdClose() {
                    Logger.logDebug("test_reward_video:", "点击关闭头条激励全屏广告的bar");
                    if (callback != null) {
                        callback.onAdClose();
                    }
                }

                //视频播放完成回调
                @Override
                public void onVideoComplete() {
                    Logger.logDebug("test_reward_video:", "头条激励全屏广告播放结束");
                    if (callback != null) {
                        callback.onVideoComplete();
                    }
                }

                @Override
                public void onVideoError() {
                    // A playback error calls onError with an empty message and does not call
                    // onFail, unlike a load error.
                    Logger.logDebug("test_reward_video:", "头条激励视频加载错误");
                    if (callback != null) {
                        callback.onError("");
                    }
                }

                //奖励验证回调
                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                    // Reward verification is only logged; its amount, name and error fields are
                    // not forwarded to the callback.
                    Logger.logDebug("test_reward_video:", "跳过头条激励全屏广告onRewardVerify");
                }

                @Override
                public void onSkippedVideo() {
                    Logger.logDebug("test_reward_video:", "跳过头条激励全屏广告");
                    if (callback != null) {
                        callback.onSkippedVideo();
                    }
                }

            });
            //该方法直接展示广告
            ttRewardVideoAd.showRewardVideoAd((Activity) context);
        } else {
            // A null ad reports onError and onFail, each with a different text.
            if (callback != null) {
                callback.onError("load ad failed");
                callback.onFail("ad = null");
            }
        }
    }

    //视频广告的缓存成功的回调
    @Override
    public void onRewardVideoCached() {
        // Only the no-argument cache callback forwards onVideoCached; the overload that takes the
        // ad does nothing.
        if (callback != null) {
            callback.onVideoCached();
        }
    }

    //视频缓存成功的回调
    @Override
    public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

    }

    /**
     * Builds the ad from explicit values through the base constructor that takes an id, skip text
     * and gravity, instead of from the report model.
     */
    public TtRewardVideoAd(Context context, String id, String skipText, String gravity, String sceneId, boolean express) {
        super(context, id, skipText, gravity);
        this.sceneId = sceneId;
        this.express = express;
    }

    public TtRewardVideoAd(Context context, String id, String skipText, String gravity, String sceneId, boolean express, RewardAdCallback callback) {
        super(context, id, skipText, gravity);
        this.sceneId = sceneId;
        this.express = express;

        // A null callback argument leaves the field as the base constructor set it.
        if (callback != null) {
            this.callback = callback;
        }
    }
}
