package com.dorsalia.module.main.manager.ad.interstitial;

import android.app.Activity;

import com.dorsalia.module.main.ad.AdDisplayContext;
import com.dorsalia.module.main.ad.AdResultCallback;
import com.dorsalia.module.main.ad.InterstitialAdDialog;
import com.dorsalia.module.main.manager.ad.AdCallback;

/**
 * Loads the interstitial of a display context through the app's interstitial dialog and tells an
 * {@link AdCallback} when it arrives and when it is closed.
 */
public class InterstitialAdController {
    private final InterstitialAdDialog dialog;
    private AdCallback adCallback;

    public InterstitialAdController(Activity activity, AdDisplayContext adContext) {
        dialog = new InterstitialAdDialog(activity, adContext);
    }

    /** The dialog takes its scene id from the display context; this one must be the same. */
    public void setSceneId(String sceneId) {
    }

    public void setAdCallback(AdCallback adCallback) {
        this.adCallback = adCallback;
    }

    public void load() {
        dialog.closeClickListener = v -> {
            if (adCallback != null) {
                adCallback.onFinished(true);
            }
        };
        dialog.setCallback(new AdResultCallback() {
            @Override
            public void onResult(boolean success) {
                if (adCallback != null) {
                    if (success) {
                        adCallback.onLoaded();
                    } else {
                        adCallback.onFinished(false);
                    }
                }
            }

            @Override
            public void onSkip() {
                if (adCallback != null) {
                    adCallback.onFinished(false);
                }
            }
        });
        dialog.show();
    }

    public void destroy() {
        if (dialog.dialog != null) {
            dialog.dialog.dismiss();
        }
    }
}
