package com.zalvifen.classic.manager.ad.listener;

/**
 * What a full-screen ad tells its screen: it is up ({@link #onAdReady()}), and it is over, closed or
 * never shown ({@link #onAdFinished()}).
 */
public interface AdStateListener {
    void onAdFinished();

    void onAdReady();
}
