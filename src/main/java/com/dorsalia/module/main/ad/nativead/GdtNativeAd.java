package com.dorsalia.module.main.ad.nativead;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.ad.AdActionListener;
import com.dorsalia.module.main.ad.AdResultCallback;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Renders one GDT native (self-rendered) ad into the views of an ad dialog: title, description,
 * an image sized by ratio and a download mark. Load results go to the AdActionListener
 * (onShow / onError) and a shown ad also to the status listener.
 */
public class GdtNativeAd implements NativeADUnifiedListener {

    private final Context context;
    private NativeAdContainer container;
    private RelativeLayout wrapper;
    private TextView titleView;
    private TextView descView;
    private ImageView downloadView;
    private ImageView imageView;
    private float ratio;
    private String codeId;
    private AdActionListener callback;
    private AdResultCallback statusListener;
    private NativeUnifiedADData adData;
    private boolean destroyed;

    public GdtNativeAd(Context context) {
        this.context = context;
    }

    public void bindViews(NativeAdContainer container, RelativeLayout wrapper, TextView titleView,
                          TextView descView, ImageView downloadView) {
        this.container = container;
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

    public void loadAd() {
        NativeUnifiedAD nativeAd = new NativeUnifiedAD(context, codeId, this);
        nativeAd.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
        nativeAd.loadData(1);
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> ads) {
        if (destroyed) {
            return;
        }
        if (ads == null || ads.isEmpty()) {
            onNoAD(new AdError(-1, "no ad"));
            return;
        }
        adData = ads.get(0);
        Logger.logInfo("test_gdt_native_ad", "onADLoaded title:" + adData.getTitle());
        if (titleView != null) {
            titleView.setText(adData.getTitle());
        }
        if (descView != null) {
            descView.setText(adData.getDesc());
        }
        if (imageView != null) {
            if (ratio > 0 && imageView.getLayoutParams() != null && wrapper != null
                && wrapper.getLayoutParams() != null && wrapper.getLayoutParams().width > 0) {
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.width = wrapper.getLayoutParams().width;
                params.height = (int) (params.width * ratio);
                imageView.setLayoutParams(params);
            }
            GlideImageLoader.load(context, adData.getImgUrl(), imageView);
        }
        if (downloadView != null) {
            downloadView.setVisibility(View.VISIBLE);
        }
        List<View> clickableViews = new ArrayList<>();
        if (wrapper != null) {
            clickableViews.add(wrapper);
        }
        adData.bindAdToView(context, container, null, clickableViews);
        if (callback != null) {
            callback.onShow();
        }
        if (statusListener != null) {
            statusListener.onResult(true);
        }
    }

    @Override
    public void onNoAD(AdError error) {
        Logger.logInfo("test_gdt_native_ad", "onNoAD:" + (error == null ? null : error.getErrorMsg()));
        if (!destroyed && callback != null) {
            callback.onError(error == null ? "no ad" : error.getErrorMsg());
        }
    }

    public void resume() {
        destroyed = false;
    }

    public void destroy() {
        destroyed = true;
        if (adData != null) {
            adData.destroy();
        }
        adData = null;
    }
}
