/*
 * Shows an interstitial native ad in a dialog and tracks what happens to it. show() inflates the
 * layout, sizes the ad wrappers and opens the dialog. It then picks a renderer by adSource
 * (GdtNativeAd for GDT_SDK, TTNativeAdView for TT_SDK) and starts an AdTimeoutTimer. The renderer
 * reports back through adListener, whose events go to onAdLoaded, onAdLoadFail, onAdClose or
 * onAdClicked. Each of these reveals or dismisses the dialog and reports to both the per-instance
 * AdEventReporter and the static AdReporter. A load success or failure stops the timer; if neither
 * comes first, onTimeout treats the request as a failed load.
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
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.dorsalia.lib.instrument.graphics.Size;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.ServerUrls;
import com.dorsalia.module.main.ad.internal.ElfReportAction;
import com.dorsalia.module.main.ad.nativead.GdtNativeAd;
import com.dorsalia.module.main.ad.nativead.TTNativeAdView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

@RequiresApi(api = Build.VERSION_CODES.ECLAIR_MR1)
public class InterstitialAdDialog extends AdImgDialogManager implements ServerUrls, AdTimeoutTimer.Callback {
    /**
     * Set only by renderImageStyle, so it stays null for TT_SDK and before show() runs.
     */
    private GdtNativeAd nativeAdRenderer;

    private ViewGroup contentView;

    private ImageView closeButton;

    private ImageView gdtImageView;

    private ImageView gdtDownloadView;

    private TextView titleView;

    private TextView descView;

    private String appId;

    /**
     * Created in initTrackers and started at the end of show(); only onAdLoaded and onAdLoadFail
     * stop it.
     */
    private AdTimeoutTimer adHelper;

    private String adSource;

    private AdDisplayContext displayContext;

    private AdPolicyConfig policyConfig;

    /**
     * Each place that reports through this tracker also calls the static AdReporter.report for the
     * same event.
     */
    private AdEventReporter adTracker;

    private String sceneId;

    private FrameLayout imageWrapper;

    /**
     * Holds the native ad views; kept GONE from show() until onAdLoaded.
     */
    private RelativeLayout gdtWrapper;

    private NativeAdContainer adRootContainer;

    /**
     * displayContext must be non-null, because its reportModel and policyConfig are read here. It
     * must also be assigned before initTrackers, which passes it to both helpers.
     */
    public InterstitialAdDialog(Activity context, AdDisplayContext displayContext) {
        super(context);
        this.adSource = displayContext.reportModel.adSource;
        this.sceneId = displayContext.reportModel.sceneId;
        this.policyConfig = displayContext.policyConfig;
        this.appId = displayContext.reportModel.appId;
        this.displayContext = displayContext;
        initTrackers();
    }

    /**
     * The renderer's close and skip events go to onAdClose, and onClick goes to onAdClicked.
     */
    public AdActionListener adListener = new AdActionListener() {
        @Override
        public void onClose() {
            onAdClose();
        }

        @Override
        public void onError(String s) {
            onAdLoadFail(s);
        }

        @Override
        public void onShow() {
            onAdLoaded();
        }

        @Override
        public void onClick(String s) {
            onAdClicked();
        }

        @Override
        public void onSkip() {
            onAdClose();
        }
    };

    /**
     * A click closes the interstitial; the click is reported only if initTrackers created
     * adTracker.
     */
    private void onAdClicked() {
        dialog.dismiss();
        if (adTracker != null) {
            adTracker.reportClick();
            AdReporter.report(adSource, appId, sceneId, ElfReportAction.click);
        }
    }

    /**
     * This dismisses the dialog and records onError then onAction for the scene type.
     */
    private void onAdClose() {
        dialog.dismiss();
        if (policyConfig != null && displayContext != null) {
            String sceneType = displayContext.reportModel.sceneType;
            policyConfig.onError(sceneType);
            policyConfig.onAction(sceneType);
        }
    }

    /**
     * Stopping the timer first keeps onTimeout from firing after this failure is handled. The
     * inherited callback gets onResult(true) before the dialog is dismissed, and the error text
     * goes to the tracker.
     */
    private void onAdLoadFail(String error) {
        adHelper.stop();
        if (callback != null) {
            callback.onResult(true);
        }
        dialog.dismiss();
        if (adTracker != null) {
            adTracker.reportRequestResult(false, error);
            AdReporter.report(adSource, appId, sceneId, ElfReportAction.loadFail);
        }
    }

    /**
     * Only the three listed sources make the ad wrapper and close button visible; for any other
     * source both stay GONE as show() left them.
     */
    private void onAdLoaded() {
        adHelper.stop();
        if ("GDT_SDK".equals(adSource) || "TT_SDK".equals(adSource) || "XS_API".equals(adSource)) {
            gdtWrapper.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
        }
        if (adTracker != null) {
            adTracker.reportShow();
            adTracker.reportRequestResult(true, null);
            AdReporter.report(adSource, appId, sceneId, ElfReportAction.loadSuccess);
            AdReporter.report(adSource, appId, sceneId, ElfReportAction.show);
        }
    }

    /**
     * The guard creates the timer only once, but the reporter is rebuilt on each call.
     */
    private void initTrackers() {
        if (adHelper == null) {
            adHelper = new AdTimeoutTimer(this, displayContext, activity);
        }
        if (displayContext != null) {
            adTracker = new AdEventReporter(activity, displayContext.reportModel);
        }
    }

    /**
     * GDT_SDK path. Unlike the TT path, it also binds adRootContainer, and it keeps the renderer
     * so that getNativeAdRenderer can return it.
     */
    private void renderImageStyle() {
        GdtNativeAd renderer = new GdtNativeAd(activity);
        renderer.bindViews(adRootContainer, gdtWrapper, titleView, descView, gdtDownloadView);
        renderer.setImageView(gdtImageView);
        renderer.setRatio(7.0f / 9);
        renderer.setCodeId(sceneId);
        renderer.setCallback(adListener);
        renderer.setStatusListener(callback);
        nativeAdRenderer = renderer;
        nativeAdRenderer.loadAd();

    }

    /**
     * TT_SDK path. It mirrors renderImageStyle but binds no root container, loads through
     * loadFeedAd and keeps no reference to the renderer.
     */
    private void renderTtStyle() {
        TTNativeAdView renderer = new TTNativeAdView(activity);
        renderer.bindViews(gdtWrapper, titleView, descView, gdtDownloadView);
        renderer.setImageView(gdtImageView);
        renderer.setRatio(7.0f / 9);
        renderer.setCodeId(sceneId);
        renderer.setCallback(adListener);
        renderer.setStatusListener(callback);
        renderer.loadFeedAd();
    }

    /**
     * Called by AdTimeoutTimer when no load callback stopped it first. onAdLoadFail dismisses
     * again and records "request ad timeout" as the load error.
     */
    @Override
    public void onTimeout() {
        dialog.dismiss();
        onAdLoadFail("request ad timeout");
    }

    /**
     * 构建插屏弹窗内容，并按广告来源加载对应的广告
     */
    @Override
    public void show() {
        // Inflated without a parent and handed to buildDialog below.
        contentView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.ad_interstitial_dialog_content_layout, null);
        adRootContainer = contentView.findViewById(R.id.ad_root_content);
        imageWrapper = contentView.findViewById(R.id.wrapper_iv_ad);
        gdtWrapper = contentView.findViewById(R.id.wrapper_gdt_ad);

        Size size = AndroidUtils.getScreenSize(activity);
        ViewGroup.MarginLayoutParams imgParams = (ViewGroup.MarginLayoutParams) imageWrapper.getLayoutParams();
        // The ad is about five sixths of the screen width, truncated by the int cast: a 720 px
        // wide screen gives 600 px.
        imgParams.width = (int) (size.width * 0.8333333F);
        imgParams.rightMargin = 0;
        imgParams.leftMargin = 0;

        // The native wrapper copies the image wrapper's width, so both styles take the same
        // column.
        ViewGroup.MarginLayoutParams gdtParams = (ViewGroup.MarginLayoutParams) gdtWrapper.getLayoutParams();
        gdtParams.width = imgParams.width;
        gdtParams.rightMargin = 0;
        gdtParams.leftMargin = 0;

        gdtWrapper.setVisibility(View.GONE);

        ImageView imageView = contentView.findViewById(R.id.iv_ad);
        titleView = contentView.findViewById(R.id.tv_title);
        descView = contentView.findViewById(R.id.tv_desc);
        gdtImageView = contentView.findViewById(R.id.iv_gdt_ad);
        gdtDownloadView = contentView.findViewById(R.id.iv_gdt_download);
        closeButton = contentView.findViewById(R.id.iv_ad_close);
        // This button only dismisses the dialog; unlike onAdClose, it reports nothing and leaves
        // policyConfig untouched.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Logger.logInfo("test_gdt_native_ad", "click close btn ");
            }
        });
        // Hidden until onAdLoaded reveals it for a listed source.
        closeButton.setVisibility(View.GONE);

        Logger.logInfo("test_ad", "initAd adType:" + adSource);

        // The dialog opens before any renderer is created or starts loading.
        buildDialog(contentView);
        dialog.show();
        // A switch on a null adSource throws NullPointerException. An unknown source is dismissed
        // at once without rendering.
        switch (adSource) {
            case "GDT_SDK":
                imageWrapper.setVisibility(View.GONE);
                renderImageStyle();
                break;
            case "TT_SDK":
                imageWrapper.setVisibility(View.GONE);
                renderTtStyle();
                break;
            default:
                dialog.dismiss();
                break;
        }
        // The request is reported after the switch for every source, including the default branch.
        if (adTracker != null) {
            adTracker.reportRequest();
            AdReporter.report(adSource, appId, sceneId, ElfReportAction.sendRequest);
        }
        // Runs until onAdLoaded or onAdLoadFail stops it; otherwise onTimeout ends the dialog as a
        // failed load.
        adHelper.start();
    }


    @Nullable
    public GdtNativeAd getNativeAdRenderer() {
        return nativeAdRenderer;
    }
}
