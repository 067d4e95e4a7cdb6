package com.dorsalia.module.main.ad.reward;

import android.content.Context;

import com.dorsalia.module.main.ad.AdDisplayContext;
import com.dorsalia.module.main.ad.RewardAdCallback;

/**
 * Base of the reward and full-screen video ads: the context the ad is shown from, where it
 * comes from (a display context from the ad policy, or an explicit id) and the event callback.
 */
public abstract class BaseRewardAd {

    protected final Context context;
    protected AdDisplayContext adDisplayContext;
    protected String id;
    protected String skipText;
    protected String gravity;
    protected RewardAdCallback callback;

    public BaseRewardAd(Context context, AdDisplayContext adDisplayContext) {
        this.context = context;
        this.adDisplayContext = adDisplayContext;
    }

    public BaseRewardAd(Context context, String id, String skipText, String gravity) {
        this.context = context;
        this.id = id;
        this.skipText = skipText;
        this.gravity = gravity;
    }

    public void setCallback(RewardAdCallback callback) {
        this.callback = callback;
    }

    public abstract void requestAd();
}
