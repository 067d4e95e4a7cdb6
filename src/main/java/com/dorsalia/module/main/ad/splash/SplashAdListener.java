package com.dorsalia.module.main.ad.splash;

/** What a {@link SplashStyle} tells the splash dialog about its ad. */
public interface SplashAdListener {
    void onTick(long millisUntilFinished);

    void onAdClick();

    void onFinish();

    void onCloseClick();

    void onEvent(String name);

    void onDismiss();

    void onLoadFailed(String error);

    void onReceive();
}
