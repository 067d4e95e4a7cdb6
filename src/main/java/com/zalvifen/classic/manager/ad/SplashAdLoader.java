package com.zalvifen.classic.manager.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.zalvifen.classic.manager.ad.listener.AdStateListener;

/**
 * Shows the splash ad the ad policy picked for a screen, over the screen's content. Only a GDT
 * source has a splash; any other source finishes at once without an ad.
 */
public class SplashAdLoader {
    private static final String GDT_SDK = "GDT_SDK";

    private final Activity activity;
    private final AdDisplayContext displayContext;
    private AdStateListener listener;

    public SplashAdLoader(Activity activity, AdDisplayContext displayContext) {
        this.activity = activity;
        this.displayContext = displayContext;
    }

    public void setListener(AdStateListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (!GDT_SDK.equals(displayContext.reportAdModel.adSource)) {
            listener.onAdFinished();
            return;
        }
        ViewGroup container = activity.findViewById(android.R.id.content);
        new SplashAD(activity, displayContext.reportAdModel.sceneId, new SplashADListener() {
            @Override public void onADDismissed() {
                listener.onAdFinished();
            }

            @Override public void onNoAD(AdError error) {
                listener.onAdFinished();
            }

            @Override public void onADPresent() {
                listener.onAdReady();
            }

            @Override public void onADClicked() {
            }

            @Override public void onADTick(long millisUntilFinished) {
            }

            @Override public void onADExposure() {
            }

            @Override public void onADLoaded(long expireTimestamp) {
            }
        }, 0).fetchAndShowIn(container);
    }
}
