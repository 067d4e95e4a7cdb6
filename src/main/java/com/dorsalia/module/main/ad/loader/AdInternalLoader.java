package com.dorsalia.module.main.ad.loader;

import android.app.Activity;
import android.content.Context;

import com.dorsalia.module.main.ad.AdDisplayContext;
import com.dorsalia.module.main.ad.AdResultCallback;
import com.dorsalia.module.main.ad.InterstitialAdDialog;

/**
 * Shows the ad a policy picked, by its type: INTERNAL as the interstitial dialog, VIDEO as a
 * plain video and EXCITATION as a reward video. The outcome goes to the AdResultCallback; when the
 * policy picked none (a null context, as AdPolicyManager.showAd gives while ads are off), no ad
 * loads and the callback is told so.
 */
public class AdInternalLoader {

    private final Context context;
    private final AdDisplayContext adContext;
    private AdResultCallback callback;

    public AdInternalLoader(Context context, AdDisplayContext adContext) {
        this.context = context;
        this.adContext = adContext;
    }

    public void setCallback(AdResultCallback callback) {
        this.callback = callback;
    }

    public void load() {
        if (adContext == null) {
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        switch (String.valueOf(adContext.reportModel.adType)) {
            case "INTERNAL":
                InterstitialAdDialog dialog = new InterstitialAdDialog((Activity) context, adContext);
                dialog.setCallback(callback);
                dialog.show();
                break;
            case "VIDEO":
                AdBackupLoader videoLoader = new AdBackupLoader((Activity) context, adContext);
                videoLoader.setCallback(callback);
                videoLoader.load();
                break;
            default:
                AdTtSdkLoader rewardLoader = new AdTtSdkLoader(context, adContext);
                rewardLoader.setCallback(callback);
                rewardLoader.load();
                break;
        }
    }
}
