package com.dorsalia.module.main.ad.splash;

import android.app.Activity;

/** The GDT splash over the app's own bottom bar (the dialog's elf container). */
public class BottomSplashStyle extends SplashStyle {
    public BottomSplashStyle(Activity activity) {
        super(activity);
    }

    @Override
    protected BaseSplashAd createAd() {
        return new GdtSplashAd(activity);
    }
}
