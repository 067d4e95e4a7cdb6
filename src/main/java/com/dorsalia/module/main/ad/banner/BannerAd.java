package com.dorsalia.module.main.ad.banner;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * A banner ad placement: show() loads a banner for posId into the container, destroy() releases
 * what the activity's banner holds.
 */
public abstract class BannerAd {

    protected BannerAd() {
    }

    public abstract void show(Activity activity, ViewGroup container, String posId);

    public abstract void destroy(Activity activity);
}
