package com.dorsalia.module.main.manager.ad.loader;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/** Loads one ad of its kind for a scene into a container and reports to an {@link AdLoadListener}. */
public abstract class AdLoader {
    protected final Activity activity;
    protected ViewGroup container;
    protected View countdownView;
    protected String sceneId;
    protected AdLoadListener listener;

    protected AdLoader(Activity activity) {
        this.activity = activity;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public void setCountdownView(View countdownView) {
        this.countdownView = countdownView;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public void setListener(AdLoadListener listener) {
        this.listener = listener;
    }

    public abstract void load();
}
