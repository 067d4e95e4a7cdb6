/*
 * Wraps a GDT RewardVideoAD so that a reward video is loaded and shown as soon as it arrives,
 * reporting progress to the callback inherited from BaseRewardAd. requestAd creates the ad with
 * this object as its listener, starts the load and then fires onRequest. The SDK then calls
 * onADLoad, which shows the ad, or reloads it when it was already shown or is about to expire.
 * Click, close, show and error events are forwarded to the callback, while exposure and reward are
 * only logged.
 */
package com.dorsalia.module.main.ad.reward;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.ad.AdDisplayContext;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Locale;
import java.util.Map;

/**
 * 广点通_激励视频广告
 */
public class GdtRewardVideoAd extends BaseRewardAd implements RewardVideoADListener {
    private String sceneId;
    private RewardVideoAD rewardVideoAd;

    public GdtRewardVideoAd(Context context, AdDisplayContext adDisplayContext) {
        super(context, adDisplayContext);
        // adDisplayContext.reportModel must be non-null here.
        sceneId = adDisplayContext.reportModel.sceneId;
    }

    public void requestAd() {
        rewardVideoAd = new RewardVideoAD(context,
                sceneId, this);
        // onRequest fires right after loadAD is issued, before any load result arrives.
        rewardVideoAd.loadAD();
        if (callback != null) {
            callback.onRequest();
        }
    }

    /**
     * 广告被点击时，回调该方法。
     */
    @Override
    public void onADClick() {
        Logger.logDebug("test_gdt_reward_video:", "广点通激励视频点击");
        if (null != callback) {
            callback.onAdVideoBarClick();
        }
    }

    /**
     * 广告被关闭时，回调该方法。
     */
    @Override
    public void onADClose() {
        Logger.logDebug("test_gdt_reward_video:", "广点通激励视频关闭");
        if (null != callback) {
            callback.onAdClose();
        }
    }

    /**
     * 广告曝光时，回调该方法。
     */
    @Override
    public void onADExpose() {
        Logger.logDebug("test_gdt_reward_video:", "广点通激励视频曝光");
    }

    /**
     * 广告加载完成，未展示过且未过期时展示广告，否则重新加载
     */
    @Override
    public void onADLoad() {
        // There is nothing to show until requestAd has created the ad.
        if (rewardVideoAd == null) {
            return;
        }

        //此条广告已经展示过，请再次请求广告后进行广告展示！
        if (rewardVideoAd.hasShown()) {
            rewardVideoAd.loadAD();
            Logger.logWarning("test_gdt_reward_video", "此条广告已经展示过，请再次请求广告后进行广告展示！");
        } else {
            // 这里判断视频广告是否过期，提前1s判定过期
            long currentTime = SystemClock.elapsedRealtime();
            // The ad is shown only while more than one second remains before expiry, with both
            // sides in elapsedRealtime milliseconds. For example, expiry 60000 and now 59500 gives
            // 59500 < 59000, which is false, so the ad is reloaded and onADLoad runs again on the
            // next load.
            if (currentTime < rewardVideoAd
                    .getExpireTimestamp() - 1000) {
                // The cast requires the context given at construction to be an Activity.
                rewardVideoAd.showAD((Activity) context);
            } else {
                rewardVideoAd.loadAD();
                Logger.logWarning("test_gdt_reward_video", "激励视频广告已过期，请再次请求广告后进行广告展示！");
            }
        }
    }

    /**
     * 广告展示时，回调该方法。
     */
    @Override
    public void onADShow() {
        Logger.logDebug("test_gdt_reward_video:", "成功加载广点通激励视频");
        if (null != callback) {
            callback.onAdShow();
        }
    }

    /**
     * 广告加载或者展示失败的错误信息。
     * @param adError 广告类，类中定义了错误码和错误信息
     */
    @Override
    public void onError(AdError adError) {
        String errMsg = String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg());
        Logger.logDebug("test_gdt_reward_video:", "广点通激励视频加载错误:" + errMsg);
        if (null != callback) {
            // onError and onFail both receive the same formatted message.
            callback.onError(errMsg);
            callback.onFail(errMsg);
        }
    }

    /**
     * 当广告的奖励条件达成时，回调该方法。
     */
    @Override
    public void onReward(Map<String, Object> map) {
        Logger.logDebug("test_gdt_reward_video:", "获得激励");
    }
}
