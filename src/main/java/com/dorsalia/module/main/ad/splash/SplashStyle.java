package com.dorsalia.module.main.ad.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.dorsalia.module.main.ad.nativead.GdtNativeAd;

/**
 * One way of showing a splash ad in a container: the SDK's splash loader (BaseSplashAd) for the scene,
 * its callbacks passed on to the splash dialog's {@link SplashAdListener}.
 */
public abstract class SplashStyle {
    protected final Activity activity;
    protected ViewGroup container;
    protected long timeoutMillis;
    protected String sceneId;
    protected SplashAdListener listener;

    protected SplashStyle(Activity activity) {
        this.activity = activity;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public void setTimeout(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public void setListener(SplashAdListener listener) {
        this.listener = listener;
    }

    /** The loader of this style's SDK. */
    protected abstract BaseSplashAd createAd();

    public void start() {
        BaseSplashAd ad = createAd().setCodeId(sceneId).setContainer(container).setCallback(new Forward());
        if (timeoutMillis > 0) {
            ad.setTimeoutMillis(timeoutMillis);
        }
        ad.loadAd();
    }

    private final class Forward implements SplashAdCallback {
        @Override
        public void onSkip() {
            listener.onCloseClick();
        }

        @Override
        public void onTick(long millis) {
            listener.onTick(millis);
        }

        @Override
        public void onDismiss() {
            listener.onDismiss();
            listener.onFinish();
        }

        @Override
        public void onError(String msg) {
            listener.onLoadFailed(msg);
        }

        @Override
        public void onPresent() {
            listener.onReceive();
        }

        @Override
        public void onClick() {
            listener.onAdClick();
        }

        @Override
        public void onShow() {
            listener.onEvent("show");
        }

        @Override
        public void onTimeout(String msg) {
            listener.onLoadFailed(msg);
        }

        @Override
        public void onAdEvent(GdtNativeAd nativeAd) {
        }
    }
}
