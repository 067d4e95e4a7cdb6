/*
 * Shows a splash ad as a view laid over the activity's content root rather than in a dialog. The
 * constructor copies the ids, display time and policy from AdDisplayContext and builds an
 * AdTimeoutTimer and an AdEventReporter. setListener registers an AdLoadCallback. loadSplash then
 * inflates the layout, attaches it for GDT_SDK or TT_SDK, starts the matching SplashStyle and
 * starts the timer. The style reports through splashCallback, which leads to onAdReceive,
 * onLoadFail or removeSplash; removeSplash tells the AdLoadCallback and detaches the view shortly
 * after. If no load result arrives in time, onTimeout closes the splash and records a failure.
 */
package com.dorsalia.module.main.ad;

import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import com.dorsalia.lib.instrument.clock.TimeUnits;
import com.dorsalia.lib.instrument.graphics.Size;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.ad.splash.AdLoadCallback;
import com.dorsalia.module.main.ad.splash.BottomSplashStyle;
import com.dorsalia.module.main.ad.splash.SplashAdListener;
import com.dorsalia.module.main.ad.splash.SplashStyle;
import com.dorsalia.module.main.ad.splash.TtSplashStyle;
import com.dorsalia.module.main.ad.internal.ElfReportAction;
import com.dorsalia.module.main.bean.ad.ReportAdModel;
import com.dorsalia.module.main.utils.DensityUtils;
import com.dorsalia.module.main.view.CountDownProgressView;

import java.lang.ref.WeakReference;

@RequiresApi(api = Build.VERSION_CODES.ECLAIR_MR1)
public class SplashAdDialog implements AdTimeoutTimer.Callback {

    private AdPolicyConfig policyConfig;

    /**
     * The constructor always overwrites this from displayContext.showTime, so the 5000 default
     * does not survive. Only the GDT_SDK bottom style receives the value.
     */
    private int timeoutMillis = DEFAULT_TIMEOUT;

    private Activity activity;

    /**
     * Ad host for the GDT_SDK bottom style.
     */
    private ViewGroup container;

    private CountDownProgressView countDownView;

    private static int DEFAULT_TIMEOUT = 5000;

    private FrameLayout bottomWrapper;

    private String adSource;

    private AdTimeoutTimer adHelper;

    private AdEventReporter reporter;

    private String sceneId;

    /**
     * Shown for GDT_SDK and hidden for TT_SDK; ttContainer is the reverse.
     */
    private ViewGroup elfContainer;

    /**
     * The activity's android.R.id.content view. It is set in loadSplash, so removeSplash needs
     * loadSplash to have run first.
     */
    private ViewGroup contentRoot;

    private ViewGroup splashRootView;

    private String appId;

    private ViewGroup ttContainer;

    private AdDisplayContext displayContext;

    /**
     * Optional, since each use is null-checked. It receives onClick and onClose(isLoadFail).
     */
    private AdLoadCallback splashListener;

    public SplashAdDialog(Activity context, AdDisplayContext displayContext) {
        this.activity = new WeakReference<>(context).get();
        this.policyConfig = displayContext.policyConfig;
        // showTime goes through TimeUnits.secondsToMillis, and the long result is narrowed to int.
        this.timeoutMillis = (int) TimeUnits.secondsToMillis(displayContext.showTime);
        this.displayContext = displayContext;
        this.adSource = displayContext.reportModel.adSource;
        this.appId = displayContext.reportModel.appId;
        this.sceneId = displayContext.reportModel.sceneId;
        initHelpers();
    }

    /**
     * One listener serves either SplashStyle; onTick, onEvent and onDismiss are ignored.
     */
    private SplashAdListener splashCallback = new SplashAdListener() {

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onAdClick() {
            onSplashClick();
        }

        @Override
        public void onFinish() {
            closeSplash();
        }

        // For GDT_SDK the close click is only reported and the view stays attached; for other
        // sources it also closes the splash.
        @Override
        public void onCloseClick() {
            if (reporter != null) {
                reporter.reportSplashClose();
                AdReporter.report(adSource, appId, sceneId, ElfReportAction.close);
            }
            Logger.logInfo("test_adSplash", "onClickClose");
            if (!"GDT_SDK".equals(adSource)) {
                closeSplash();
            }
        }

        @Override
        public void onEvent(String name) {
        }

        @Override
        public void onDismiss() {
        }

        // The view is removed with isLoadFail true before the failure is recorded, so the
        // AdLoadCallback hears of the failure first.
        @Override
        public void onLoadFailed(String error) {
            Logger.logInfo("test_adSplash", "onAdReqFail:" + error);
            removeSplash(true);
            onLoadFail(error);
        }

        @Override
        public void onReceive() {
            onAdReceive();
        }
    };

    private void onSplashClick() {
        if (splashListener != null) {
            splashListener.onClick();
        }
        if (reporter != null) {
            Logger.logInfo("test_elf_ad_report", "adClick");
            reporter.reportClick();
            AdReporter.report(adSource, appId, sceneId, ElfReportAction.click);
        }
    }

    /**
     * Only stops the timer and reports; the callers (onLoadFailed, onTimeout) remove the view
     * themselves.
     */
    private void onLoadFail(String error) {
        Logger.logInfo("test_splash", "adLoadFail:" + error);
        adHelper.stop();
        if (reporter != null) {
            reporter.reportRequestResult(false, error);
            AdReporter.report(adSource, appId, sceneId, ElfReportAction.loadFail);
        }
    }

    /**
     * The countdown is hidden for GDT_SDK, whose bottom style had already hidden it, and shown for
     * other sources. policyConfig gets onAction then onError, the reverse of the interstitial
     * dialog's order.
     */
    private void onAdReceive() {
        Logger.logInfo("test_splash", "adReceive　");
        adHelper.stop();
        if (adSource.equals("GDT_SDK")) {
            countDownView.setVisibility(View.GONE);
        } else {
            countDownView.setVisibility(View.VISIBLE);
        }
        bottomWrapper.setVisibility(View.VISIBLE);
        if (policyConfig != null && displayContext != null) {
            String sceneType = displayContext.reportModel.sceneType;
            policyConfig.onAction(sceneType);
            policyConfig.onError(sceneType);
        }
        if (reporter != null) {
            reporter.reportRequestResult(true, null);
            reporter.reportShow();
            AdReporter.report(adSource, appId, sceneId, ElfReportAction.loadSuccess);
            AdReporter.report(adSource, appId, sceneId, ElfReportAction.show);
        }
    }

    /**
     * A normal close, which tells the listener isLoadFail is false.
     */
    private void closeSplash() {
        removeSplash(false);
    }

    /**
     * The listener is told at once, while removal of the view waits 50 ms on the main thread.
     * Where the view was never attached, as on loadSplash's default branch, removeView finds no
     * such child.
     */
    private void removeSplash(boolean isLoadFail) {
        if (splashListener != null) {
            splashListener.onClose(isLoadFail);
        }
        BaseApplication.postToMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                contentRoot.removeView(splashRootView);
            }
        },50);
    }

    /**
     * As in the interstitial dialog, the timer is created only once while the reporter is rebuilt
     * on each call.
     */
    private void initHelpers() {
        if (adHelper == null) {
            adHelper = new AdTimeoutTimer(this, displayContext, activity);
        }
        if (displayContext != null) {
            ReportAdModel config = displayContext.reportModel;
            reporter = new AdEventReporter(this.activity, config);
        }
    }

    /**
     * GDT_SDK path: draws into container with the countdown hidden and the configured timeout.
     */
    private void showBottomStyle() {
        elfContainer.setVisibility(View.VISIBLE);
        ttContainer.setVisibility(View.GONE);

        countDownView.setVisibility(View.GONE);
        SplashStyle style = new BottomSplashStyle(activity);
        style.setContainer(container);
        style.setTimeout(timeoutMillis);
        style.setSceneId(sceneId);
        style.setListener(splashCallback);
        style.start();
    }

    /**
     * TT_SDK path: draws into ttContainer and sets no timeout on the style.
     */
    private void showTtStyle() {
        elfContainer.setVisibility(View.GONE);
        ttContainer.setVisibility(View.VISIBLE);

        SplashStyle style = new TtSplashStyle(activity);
        style.setContainer(ttContainer);
        style.setListener(splashCallback);
        style.setSceneId(sceneId);
        style.start();
    }

    /**
     * Lays the splash over the activity content; removeSplash later undoes this with a delayed
     * removeView.
     */
    private void attachToWindow() {
        contentRoot.addView(splashRootView);
    }

    /**
     * Closes with isLoadFail false, unlike onLoadFailed, then records the timeout as a load
     * failure.
     */
    @Override
    public void onTimeout() {
        Logger.logInfo("test_adSplash:", "requestAdTimeOut");
        closeSplash();
        onLoadFail("requestAdTimeOut");
    }

    /**
     * Returns this so calls can be chained. It must be called before loadSplash for the caller to
     * receive close and click events.
     */
    public SplashAdDialog setListener(AdLoadCallback callback) {
        this.splashListener = callback;
        return this;
    }

    public void loadSplash() {
        // Inflated without a parent; attachToWindow adds it to contentRoot.
        splashRootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.ad_splash_dialog_content_layout, null);
        container = splashRootView.findViewById(R.id.container);
        countDownView = splashRootView.findViewById(R.id.countdown_progress);
        bottomWrapper = splashRootView.findViewById(R.id.wrapper_bottom);
        countDownView.bringToFront();
        ImageView tmpView = splashRootView.findViewById(R.id.iv_tmp_splash);
        Size size = AndroidUtils.getScreenSize(activity);
        ttContainer = splashRootView.findViewById(R.id.tt_container);
        elfContainer = splashRootView.findViewById(R.id.vg_ad_container_with_elf_bottom_icon);
        // Looked up on each load, and removeSplash relies on it.
        contentRoot = activity.getWindow().findViewById(android.R.id.content);
        int width = size.width;
        // The countdown box is 42x20 dp, aligned top-right with 10 dp top and 15 dp right margins;
        // the WRAP_CONTENT sizes are overwritten.
        int w = DensityUtils.dpToPx(42);
        int h = DensityUtils.dpToPx(20);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.width = w;
        lp.height = h;
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        int top = DensityUtils.dpToPx(10);
        int right = DensityUtils.dpToPx(15);
        lp.setMargins(0, top, right, 0);
        countDownView.setLayoutParams(lp);

        Logger.logInfo("test_splash_ad", "adSource:" + adSource);
        // A switch on a null adSource throws NullPointerException. An unknown source is closed
        // without ever being attached.
        switch (adSource) {
            case "GDT_SDK":
                attachToWindow();
                showBottomStyle();
                break;
            case "TT_SDK":
                attachToWindow();
                showTtStyle();
                break;
            default:
                closeSplash();
                break;
        }
        // The request is reported for every source, even one that was just closed.
        if (reporter != null) {
            reporter.reportRequest();
            AdReporter.report(adSource, appId, sceneId, ElfReportAction.sendRequest);
        }
        // Started only for a known source; an unknown one has already been closed.
        if ("GDT_SDK".equals(adSource) || "TT_SDK".equals(adSource)) {
            adHelper.start();
        }
    }
}
