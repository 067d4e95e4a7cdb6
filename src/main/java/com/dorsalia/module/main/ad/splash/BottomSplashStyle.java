package com.dorsalia.module.main.ad.splash;

import android.app.Activity;

import com.dorsalia.module.main.ad.g0.BaseSplashAd;
import com.dorsalia.module.main.ad.g0.GdtSplashAd;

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
