package com.zalvifen.classic.manager.ad;

import android.app.Activity;

import com.dorsalia.module.main.ad.AdDialogBuilder;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

/**
 * Shows a banner ad of one SDK's ad position in an ad dialog: the banner as its content, a close icon, and the save
 * icon as its tips icon.
 */
public class AdBannerBuilder {
    private static final String GDT_SDK = "GDT_SDK";

    private final Activity activity;
    private final String sdk;
    private final String positionId;
    private int backgroundColor;
    private boolean fullScreen;
    private boolean cancelable = true;
    private int saveIcon;
    private int closeIcon;

    public AdBannerBuilder(Activity activity, String sdk, String positionId) {
        this.activity = activity;
        this.sdk = sdk;
        this.positionId = positionId;
    }

    public AdBannerBuilder setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public AdBannerBuilder setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    public AdBannerBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public AdBannerBuilder setSaveIcon(int iconRes) {
        saveIcon = iconRes;
        return this;
    }

    public AdBannerBuilder setCloseIcon(int iconRes) {
        closeIcon = iconRes;
        return this;
    }

    /** Loads the banner; the dialog shows when an ad arrives, and nothing shows when there is none. */
    public void show() {
        if (!GDT_SDK.equals(sdk)) return;
        final AdDialogBuilder[] dialog = new AdDialogBuilder[1];
        UnifiedBannerView banner = new UnifiedBannerView(activity, positionId, new UnifiedBannerADListener() {
            @Override public void onNoAD(AdError error) {
            }

            @Override public void onADReceive() {
                dialog[0].show();
            }

            @Override public void onADExposure() {
            }

            @Override public void onADClosed() {
                dialog[0].dismiss();
            }

            @Override public void onADClicked() {
            }

            @Override public void onADLeftApplication() {
            }
        });
        dialog[0] = AdDialogBuilder.create(activity).setCloseIcon(closeIcon).setContentView(banner)
                .setTipsIcon(saveIcon).setBackgroundColor(backgroundColor).setAddToDecorView(fullScreen)
                .setCancelable(cancelable).setCancelOnBack(cancelable);
        dialog[0].setup();
        banner.loadAD();
    }
}
