package com.dorsalia.module.main.ad;

/**
 * Events of a reward or full-screen video ad (ad.reward). An SDK error reaches onError and onFail;
 * a playback error only onError.
 */
public interface RewardAdCallback {

    void onRequest();

    void onAdShow();

    void onAdVideoBarClick();

    void onAdClose();

    void onVideoComplete();

    void onSkippedVideo();

    void onVideoCached();

    void onError(String error);

    void onFail(String error);
}
