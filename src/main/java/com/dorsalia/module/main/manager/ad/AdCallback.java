package com.dorsalia.module.main.manager.ad;

/** What a host hears from an ad it loads: the ad arrived, and its end. */
public interface AdCallback {
    void onLoaded();

    void onFinished(boolean isEnd);
}
