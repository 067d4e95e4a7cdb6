/*
 * Shows a banner ad from the UnifiedBannerView SDK inside a container the caller supplies, and
 * tears it down again. For VIP users show only hides the container. Otherwise it builds a view
 * through createBannerView, which also stores it in bannerView, attaches it at full screen width
 * and starts loading. The listener makes the container visible when an ad arrives, and hides it
 * and calls destroy when the ad is closed, so destroy works on the most recently created view.
 */
package com.dorsalia.module.main.ad;

import android.app.Activity;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.ad.banner.BannerAd;
import com.dorsalia.module.main.manager.UserManager;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class BannerAdManager extends BannerAd {
    private static final String TAG = "BannerAdManager";

    private static final Map<String, String> map = new HashMap<>();

    // 原广告Unified专用
    UnifiedBannerView bannerView;

    private BannerAdManager() {
        super();
    }

    public static BannerAdManager create() {
        return new BannerAdManager();
    }

    @Override
    public void destroy(Activity activity) {
        // Any exception thrown during teardown is only logged.
        try {
            if (bannerView != null) {
                // Looks up the fixed bannerContainer id in the activity, not the container passed
                // to show, and empties it before the view is destroyed.
                if (activity.findViewById(R.id.bannerContainer) != null) {
                    ViewGroup adContainer = activity.findViewById(R.id.bannerContainer);
                    adContainer.removeAllViews();
                }
                bannerView.destroy();
            }
        } catch (Exception e) {
            Logger.logDebug(TAG, e);
        }
    }

    @Override
    public void show(Activity activity, ViewGroup container, String posId) {
        if (UserManager.getInstance().isVip()) {
            if (container != null) {
                container.setVisibility(View.GONE);
            }
            return;
        }
        UnifiedBannerView view = createBannerView(activity, container, posId);
        view.setRefresh(3);
        try {
            // Detaches the view from any other parent by clearing that parent, then adds it to the
            // container; a view already in the container is left where it is.
            if (view.getParent() != container) {
                if (view.getParent() != null) {
                    ViewGroup parent = (ViewGroup) view.getParent();
                    parent.removeAllViews();
                }
                container.addView(view, createBannerLayoutParams(activity));
            }
        } catch (Exception e) {
            Logger.logDebug(TAG, e);
        }
        view.loadAD();
    }

    public UnifiedBannerView createBannerView(final Activity activity, final View container, String posId) {
        bannerView = new UnifiedBannerView(activity, posId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                Logger.logDebug(TAG, String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                        error.getErrorCode(), error.getErrorMsg()));
            }

            @Override
            public void onADReceive() {
                // The container stays as the caller left it until an ad is received.
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADClosed() {
                container.setVisibility(View.GONE);
                destroy(activity);
            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onADLeftApplication() {
            }
        });
        return bannerView;
    }

    private FrameLayout.LayoutParams createBannerLayoutParams(Activity activity) {
        FrameLayout.LayoutParams params;
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);

        // Height is the width divided by 6.4 and rounded: on a 1080-pixel-wide screen that gives
        // Math.round(168.75) = 169 pixels.
        params = new FrameLayout.LayoutParams(point.x,
                Math.round(point.x / 6.4f), Gravity.CENTER);
        return params;
    }
}
