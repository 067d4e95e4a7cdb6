package com.dorsalia.module.main.ad.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.dorsalia.module.main.ad.BannerAdManager;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows one banner per activity and releases it when the activity goes.
 */
public class BannerUtil {

    private static final Map<Activity, BannerAd> banners = new WeakHashMap<>();

    /**
     * Builds a banner for posId in the container; a banner the activity already showed is
     * released first.
     */
    public static BannerAd show(Activity activity, ViewGroup container, String posId) {
        destroy(activity);
        BannerAd banner = BannerAdManager.create();
        banners.put(activity, banner);
        banner.show(activity, container, posId);
        return banner;
    }

    public static void destroy(Activity activity) {
        BannerAd banner = banners.remove(activity);
        if (banner != null) {
            banner.destroy(activity);
        }
    }
}
