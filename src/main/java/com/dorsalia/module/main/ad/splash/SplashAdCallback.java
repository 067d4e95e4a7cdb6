/*
 * Splash-specific events on top of AdCallback, which GdtSplashAd and TtSplashAd forward from their
 * SDKs.
 */
package com.dorsalia.module.main.ad.splash;

import com.dorsalia.module.main.ad.AdCallback;

public interface SplashAdCallback extends AdCallback {

    void onSkip();

    void onTick(long l);

    void onDismiss();

    void onError(String msg);

    void onPresent();

    void onClick();

    void onShow();

    void onTimeout(String msg);
}
