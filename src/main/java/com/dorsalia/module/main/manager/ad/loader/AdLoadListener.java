package com.dorsalia.module.main.manager.ad.loader;

/** What an {@link AdLoader} tells its host about the ad it loads into the container. */
public interface AdLoadListener {
    void onTick(long millis);

    void onAdSkip();

    void onTimeout();

    void onLoadFail(String msg);

    void onError(String msg);

    void onAdClosed();

    void onAdLoaded();

    void onAdClick();
}
