package com.dorsalia.module.main.ad.loader;

import android.app.Activity;
import android.content.Context;

import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.ad.AdDisplayContext;
import com.dorsalia.module.main.ad.AdResultCallback;
import com.dorsalia.module.main.ad.RewardAdCallback;
import com.dorsalia.module.main.ad.VideoAdListener;
import com.dorsalia.module.main.ad.reward.BaseRewardAd;
import com.dorsalia.module.main.ad.reward.GdtRewardVideoAd;
import com.dorsalia.module.main.ad.reward.TtRewardVideoAd;
import com.dorsalia.module.main.bean.ad.ReportAdModel;

/**
 * Loads and shows a reward video (Pangle, or GDT when the policy names GDT_SDK). The result goes
 * to an AdResultCallback (true once the video was shown and closed, false when it failed) or, for
 * callers that follow each step, to a VideoAdListener.
 */
public class AdTtSdkLoader implements RewardAdCallback {

    protected final Context context;
    protected final AdDisplayContext adContext;
    private AdResultCallback callback;
    private VideoAdListener videoListener;
    private boolean shown;
    private boolean finished;

    public AdTtSdkLoader(Context context, AdDisplayContext adContext) {
        this.context = context;
        this.adContext = adContext;
    }

    /**
     * An ad outside the policy: source, scene name, app id and code id are given directly.
     */
    public AdTtSdkLoader(Context context, String adSource, String sceneTypeDetail, String appId, String codeId,
                         boolean express) {
        this(context, new AdDisplayContext(null,
            new ReportAdModel(sceneTypeDetail, sceneTypeDetail, appId, codeId, adSource, "EXCITATION", express), 0));
    }

    public AdTtSdkLoader(Context context, String adSource, String sceneTypeDetail, String appId, String codeId,
                         boolean express, VideoAdListener videoListener) {
        this(context, adSource, sceneTypeDetail, appId, codeId, express);
        this.videoListener = videoListener;
    }

    public void setCallback(AdResultCallback callback) {
        this.callback = callback;
    }

    public void load() {
        BaseRewardAd ad = createAd();
        ad.setCallback(this);
        ad.requestAd();
    }

    protected BaseRewardAd createAd() {
        if ("GDT_SDK".equals(adContext.reportModel.adSource)) {
            return new GdtRewardVideoAd(context, adContext);
        }
        return new TtRewardVideoAd(context, adContext);
    }

    private void finish(boolean success) {
        if (finished) {
            return;
        }
        finished = true;
        if (callback != null) {
            callback.onResult(success);
        }
    }

    @Override
    public void onRequest() {
        Logger.logInfo("test_video_ad", "request " + adContext.reportModel.adSource + " " + adContext.reportModel.sceneId);
    }

    @Override
    public void onAdShow() {
        shown = true;
        if (videoListener != null) {
            videoListener.onAdLoaded();
            videoListener.onAdShow();
        }
    }

    @Override
    public void onAdVideoBarClick() {
        if (videoListener != null) {
            videoListener.onAdVideoBarClick();
        }
    }

    @Override
    public void onAdClose() {
        if (videoListener != null) {
            videoListener.onAdClose();
        }
        finish(shown);
    }

    @Override
    public void onVideoComplete() {
        if (videoListener != null) {
            videoListener.onVideoComplete();
        }
    }

    @Override
    public void onSkippedVideo() {
        if (videoListener != null) {
            videoListener.onSkippedVideo();
        }
    }

    @Override
    public void onVideoCached() {
        if (videoListener != null) {
            videoListener.onVideoCached();
        }
    }

    @Override
    public void onError(String error) {
        if (videoListener != null) {
            videoListener.onVideoError(error);
        }
    }

    @Override
    public void onFail(String error) {
        if (videoListener != null) {
            videoListener.onAdFailed(error);
        }
        finish(false);
    }

    protected Activity activity() {
        return (Activity) context;
    }
}
