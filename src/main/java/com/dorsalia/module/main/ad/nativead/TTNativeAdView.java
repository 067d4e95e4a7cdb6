package com.dorsalia.module.main.ad.nativead;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.ad.AdActionListener;
import com.dorsalia.module.main.ad.AdResultCallback;

import java.util.List;

/**
 * Renders one Pangle (TT) feed ad into the wrapper of an ad dialog. The ad draws its own title,
 * image and description, so the text views are hidden once it is placed. Load results go to the
 * AdActionListener (onShow / onError) and a shown ad also to the status listener.
 */
public class TTNativeAdView implements TTAdNative.NativeExpressAdListener {

    private final Context context;
    private RelativeLayout wrapper;
    private TextView titleView;
    private TextView descView;
    private ImageView downloadView;
    private ImageView imageView;
    private float ratio;
    private String codeId;
    private AdActionListener callback;
    private AdResultCallback statusListener;

    public TTNativeAdView(Context context) {
        this.context = context;
    }

    public void bindViews(RelativeLayout wrapper, TextView titleView, TextView descView, ImageView downloadView) {
        this.wrapper = wrapper;
        this.titleView = titleView;
        this.descView = descView;
        this.downloadView = downloadView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public void setCallback(AdActionListener callback) {
        this.callback = callback;
    }

    public void setStatusListener(AdResultCallback statusListener) {
        this.statusListener = statusListener;
    }

    public void loadFeedAd() {
        int width = wrapper != null && wrapper.getLayoutParams() != null ? wrapper.getLayoutParams().width : 0;
        AdSlot adSlot = new AdSlot.Builder()
            .setCodeId(codeId)
            .setSupportDeepLink(true)
            .setExpressViewAcceptedSize(width, ratio > 0 ? width * ratio : 0)
            .build();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        adNative.loadNativeExpressAd(adSlot, this);
    }

    @Override
    public void onError(int code, String message) {
        Logger.logInfo("test_tt_native_ad", "onError code:" + code + " msg:" + message);
        if (callback != null) {
            callback.onError(message);
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        if (ads == null || ads.isEmpty()) {
            onError(-1, "no ad");
            return;
        }
        View adView = ads.get(0).getExpressAdView();
        if (wrapper != null && adView != null) {
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            wrapper.addView(adView);
            ads.get(0).render();
        }
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
        if (titleView != null) {
            titleView.setVisibility(View.GONE);
        }
        if (descView != null) {
            descView.setVisibility(View.GONE);
        }
        if (downloadView != null) {
            downloadView.setVisibility(View.GONE);
        }
        if (callback != null) {
            callback.onShow();
        }
        if (statusListener != null) {
            statusListener.onResult(true);
        }
    }
}
