package com.dorsalia.module.main.ad.splash;

import android.app.Activity;

/** Pangle's full-screen splash. */
public class TtSplashStyle extends SplashStyle {
    public TtSplashStyle(Activity activity) {
        super(activity);
    }

    @Override
    protected BaseSplashAd createAd() {
        return new TtSplashAd(activity);
    }
}
