/*
 * Requests a TT full-screen video and shows it as soon as it loads, relaying its lifecycle to the
 * BaseRewardAd callback. The constructor captures the placement id and express flag from the
 * report model. requestAd builds an AdSlot from them, loads with this object as listener and then
 * fires onRequest. onFullScreenVideoAdLoad attaches an interaction listener that forwards show,
 * bar click, close, completion and skip, then shows the ad on the context cast to an Activity.
 * Load errors go to both onError and onFail, while a null ad reports only onFail.
 */
package com.dorsalia.module.main.ad.reward;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.ad.AdDisplayContext;
import com.dorsalia.module.main.bean.ad.ReportAdModel;

/**
 * 穿山甲_头条 的全屏视频广告
 */
public class TtFullScreenVideoAd extends BaseRewardAd implements TTAdNative.FullScreenVideoAdListener {

    private String sceneId;
    private boolean express;

    /**
     * It takes an Activity because showing the loaded ad later casts the stored context back to
     * Activity.
     */
    public TtFullScreenVideoAd(Activity activity, AdDisplayContext adDisplayContext) {
        super(activity, adDisplayContext);
        ReportAdModel reportAdModel = adDisplayContext.reportModel;
        sceneId = reportAdModel.sceneId;
        express = reportAdModel.isExpress;
    }

    public void requestAd() {
        Logger.logDebug("test_full_video:", "加载头条全屏广告  id:" + sceneId);

        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        // Asks the SDK for any permissions it needs before the loader is created.
        ttAdManager.requestPermissionIfNecessary(context);
        //创建TTAdNative对象,用于调用广告请求接口
        TTAdNative ttAdNative = ttAdManager.createAdNative(context.getApplicationContext());
        //构建广告请求参数AdSlot

        AdSlot adSlot;
        // The express (template) slot also declares a 500x500 express view size; both variants
        // request 1080x1920 images and orientation 1.
        if (express) {//选择模板广告
            adSlot = new AdSlot.Builder()
                    .setCodeId(sceneId) //广告位id
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)//手动设置分辨率
                    .setExpressViewAcceptedSize(500, 500)
                    .setOrientation(1)//设置广告期望视频播放方向
                    .build();
        } else {//选择常规广告
            adSlot = new AdSlot.Builder()
                    .setCodeId(sceneId) //广告位id
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)//手动设置分辨率
                    .setOrientation(1)//设置广告期望视频播放方向
                    .build();
        }

        //调用加载广告方法
        ttAdNative.loadFullScreenVideoAd(adSlot, this);

        // onRequest fires as soon as the load is issued, not when it completes.
        if (callback != null) {
            callback.onRequest();
        }
    }


    @Override
    public void onError(int i, String s) {
        // The numeric error code is only logged; the callbacks receive just the message text.
        Logger.logDebug("test_full_video:", "加载头条全屏广告错误 i:" + i + "  s:" + s);
        if (callback != null) {
            callback.onError(s);
            callback.onFail(s);
        }

    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
        // A null ad is reported through onFail with the text ad = null, and onError is not called.
        if (ttFullScreenVideoAd != null) {
            //设置广告互动监听回调
            ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                @Override
                public void onAdShow() {
                    Logger.logDebug("test_full_video:", "成功加载头条全屏广告");
                    if (callback != null) {
                        callback.onAdShow();
                    }
                }

                @Override
                public void onAdVideoBarClick() {
                    Logger.logDebug("test_full_video:", "点击头条全屏广告的bar");
                    if (callback != null) {
                        callback.onAdVideoBarClick();
                    }
                }

                @Override
                public void onAdClose() {
                    Logger.logDebug("test_full_video:", "点击关闭头条全屏广告的bar");
                    if (callback != null) {
                        callback.onAdClose();
                    }
                }

                //视频播放完成回调
                @Override
                public void onVideoComplete() {
                    Logger.logDebug("test_full_video:", "头条全屏广告播放结束");
                    if (callback != null) {
                        callback.onVideoComplete();
                    }
                }

                @Override
                public void onSkippedVideo() {
                    Logger.logDebug("test_full_video:", "跳过头条全屏广告");
                    if (callback != null) {
                        callback.onSkippedVideo();
                    }
                }
            });
            //该方法直接展示广告
            ttFullScreenVideoAd.showFullScreenVideoAd((Activity) context);
        } else {
            if (callback != null) {
                callback.onFail("ad = null");
            }
        }
    }

    //视频缓存到本地的回调
    @Override
    public void onFullScreenVideoCached() {
        // Only this no-argument variant forwards onVideoCached; the overload that takes the ad
        // just logs.
        Logger.logDebug("test_full_video:", "头条全屏广告缓存结束");
        if (callback != null) {
            callback.onVideoCached();
        }
    }

    @Override
    public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
        Logger.logDebug("test_full_video:", "头条全屏广告缓存结束" + ttFullScreenVideoAd);
    }
}
