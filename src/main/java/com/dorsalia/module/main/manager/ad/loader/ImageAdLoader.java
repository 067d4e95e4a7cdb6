package com.dorsalia.module.main.manager.ad.loader;

import android.app.Activity;

import com.dorsalia.module.main.ad.splash.BottomSplashStyle;
import com.dorsalia.module.main.ad.splash.SplashAdListener;
import com.dorsalia.module.main.ad.splash.SplashStyle;

/** The full-screen image (splash) ad of a scene, loaded through the app's GDT splash style. */
public class ImageAdLoader extends AdLoader {

    public ImageAdLoader(Activity activity) {
        super(activity);
    }

    @Override
    public void load() {
        SplashStyle style = new BottomSplashStyle(activity);
        style.setContainer(container);
        style.setSceneId(sceneId);
        style.setListener(new SplashAdListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                listener.onTick(millisUntilFinished);
            }

            @Override
            public void onAdClick() {
                listener.onAdClick();
            }

            @Override
            public void onFinish() {
                listener.onAdClosed();
            }

            @Override
            public void onCloseClick() {
                listener.onAdSkip();
            }

            @Override
            public void onEvent(String name) {
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onLoadFailed(String error) {
                listener.onLoadFail(error);
            }

            @Override
            public void onReceive() {
                listener.onAdLoaded();
            }
        });
        style.start();
    }
}
