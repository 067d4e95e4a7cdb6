package com.dorsalia.module.main.manager.ad.coraltset;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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

/**
 * A Coral splash picture of the test screen: shown in the container for five seconds, counted
 * down on the skip view, which also ends it.
 */
public final class CoralSplashImage extends CoralBaseAd {
    private static final long SHOW_MILLIS = 5000;

    public interface Listener {
        void onAdShow();

        void onAdDismissed();

        void onCountdown(long millis);

        void onAdFailed();
    }

    private ViewGroup container;
    private TextView skipView;
    private Listener listener;
    private CountDownTimer timer;

    public CoralSplashImage(Context context, int taskType) {
        super(context, taskType);
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public void setSkipView(TextView skipView) {
        this.skipView = skipView;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void load() {
        super.load();
        new ADLoader(context).get(ADType.SPLASH).from(ADSource.CORAL).count(1)
                .with(new HashMap<String, Object>() {
                    {
                        put("task_type", CoralSplashImage.this.taskType);
                        put("account_id", CoralAdManager.accountId);
                        put("login_key", CoralAdManager.loginKey);
                    }
                })
                .load(new CoralADListener() {
                    @Override
                    public void onAdFailed(ADError error) {
                        CoralSplashImage.this.onLoadFailed(error.toString());
                        listener.onAdFailed();
                    }

                    @Override
                    public void onAdLoaded(List<CoralAD> ads) {
                        if (ads == null || ads.isEmpty()) {
                            CoralSplashImage.this.onLoadFailed("开屏类(" + CoralSplashImage.this.taskType + ")广告返回数量0");
                            listener.onAdFailed();
                            return;
                        }
                        CoralSplashImage.this.onLoaded(ads.get(0));
                        show();
                    }

                    @Override
                    public boolean onAdClicked(CoralAD ad) {
                        CoralSplashImage.this.reportClick();
                        return false;
                    }
                });
    }

    private void show() {
        container.addView(new ImageView(context), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        reportShow();
        listener.onAdShow();
        timer = new CountDownTimer(SHOW_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                listener.onCountdown(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                dismiss();
            }
        }.start();
        skipView.setOnClickListener(v -> {
            if (timer == null) {
                return;
            }
            timer.cancel();
            dismiss();
        });
    }

    private void dismiss() {
        timer = null;
        container.removeAllViews();
        listener.onAdDismissed();
    }
}
