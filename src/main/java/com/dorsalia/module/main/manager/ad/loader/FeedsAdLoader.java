package com.dorsalia.module.main.manager.ad.loader;

import android.app.Activity;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.List;

/** The feeds (banner) ad of a scene, loaded through the GDT native ad SDK. */
public class FeedsAdLoader extends AdLoader implements NativeADUnifiedListener {

    public FeedsAdLoader(Activity activity) {
        super(activity);
    }

    @Override
    public void load() {
        new NativeUnifiedAD(activity, sceneId, this).loadData(1);
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> ads) {
        if (ads == null || ads.isEmpty()) {
            listener.onLoadFail("no ad");
        } else {
            listener.onAdLoaded();
        }
    }

    @Override
    public void onNoAD(AdError error) {
        listener.onLoadFail(error == null ? "no ad" : error.getErrorMsg());
    }
}
