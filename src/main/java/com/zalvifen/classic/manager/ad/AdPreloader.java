package com.zalvifen.classic.manager.ad;

import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.ad.TTAdInitializer;

/**
 * Starts the ad SDK at app start, so the first ad a screen asks for does not wait for it.
 */
public class AdPreloader {

    private static AdPreloader instance;

    public static synchronized AdPreloader getInstance() {
        if (instance == null) {
            instance = new AdPreloader();
        }
        return instance;
    }

    public void init() {
        TTAdInitializer.getAdManager(BaseApplication.getInstance());
    }
}
