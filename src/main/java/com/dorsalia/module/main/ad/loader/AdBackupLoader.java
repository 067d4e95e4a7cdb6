package com.dorsalia.module.main.ad.loader;

import android.app.Activity;

import com.dorsalia.module.main.ad.AdDisplayContext;
import com.dorsalia.module.main.ad.reward.BaseRewardAd;
import com.dorsalia.module.main.ad.reward.GdtRewardVideoAd;
import com.dorsalia.module.main.ad.reward.TtFullScreenVideoAd;

/**
 * Loads and shows a plain (non-reward) video ad: a Pangle full-screen video, or a GDT video when
 * the policy names GDT_SDK. The result goes to the AdResultCallback as in AdTtSdkLoader.
 */
public class AdBackupLoader extends AdTtSdkLoader {

    public AdBackupLoader(Activity activity, AdDisplayContext adContext) {
        super(activity, adContext);
    }

    @Override
    protected BaseRewardAd createAd() {
        if ("GDT_SDK".equals(adContext.reportModel.adSource)) {
            return new GdtRewardVideoAd(context, adContext);
        }
        return new TtFullScreenVideoAd(activity(), adContext);
    }
}
