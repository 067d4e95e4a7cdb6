package com.dorsalia.module.main.manager.ad.coraltset;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorsalia.module.main.widget.ui.activity.task.coral.CoralAdManager;
import com.dorsalia.module.main.widget.ui.activity.task.coral.CoralBaseAd;
import com.tz.sdk.coral.ad.CoralAD;
import com.tz.sdk.coral.callback.CoralADListener;
import com.tz.sdk.core.ad.ADError;
import com.tz.sdk.core.ad.ADSource;
import com.tz.sdk.core.ad.ADType;
import com.tz.sdk.core.loader.ADLoader;

import java.util.HashMap;
import java.util.List;

/** A Coral banner of the test screen, placed in the container with its close view. */
public final class CoralBanner extends CoralBaseAd {

    public interface Listener {
        void onAdClick(android.view.View closeView);
    }

    private ViewGroup container;
    private Listener listener;

    public CoralBanner(Context context, int taskType) {
        super(context, taskType);
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void load() {
        super.load();
        new ADLoader(context).get(ADType.BANNER).from(ADSource.CORAL).count(1)
                .with(new HashMap<String, Object>() {
                    {
                        put("task_type", CoralBanner.this.taskType);
                        put("account_id", CoralAdManager.accountId);
                        put("login_key", CoralAdManager.loginKey);
                    }
                })
                .load(new CoralADListener() {
                    @Override
                    public void onAdFailed(ADError error) {
                        CoralBanner.this.onLoadFailed(error.toString());
                    }

                    @Override
                    public void onAdLoaded(List<CoralAD> ads) {
                        if (ads == null || ads.isEmpty()) {
                            CoralBanner.this.onLoadFailed("横幅类(" + CoralBanner.this.taskType + ")广告返回数量0");
                            return;
                        }
                        CoralBanner.this.onLoaded(ads.get(0));
                        show();
                    }
                });
    }

    private void show() {
        FrameLayout banner = new FrameLayout(context);
        ImageView close = new ImageView(context);
        banner.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        banner.setOnClickListener(v -> {
            reportClick();
            listener.onAdClick(close);
        });
        close.setOnClickListener(v -> container.removeView(banner));
        container.removeAllViews();
        container.addView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        reportShow();
    }
}
