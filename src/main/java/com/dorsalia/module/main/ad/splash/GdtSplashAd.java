/*
 * Loads and shows a GDT splash ad in the configured container and forwards its events to the
 * SplashAdCallback. loadAd hands the container and timeout to SplashAD, which then calls back into
 * this class. onADTick starts the shared countdown on its first tick, and onADDismissed stops it
 * after notifying the callback. Exposure and load-complete events are only logged.
 */
package com.dorsalia.module.main.ad.splash;

import android.app.Activity;

import com.dorsalia.lib.log.Logger;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * 广点通开机广告图
 */
public class GdtSplashAd extends BaseSplashAd implements SplashADListener {

    /**
     * 第一次回调到这里的长度，用于确定倒计时
     */
    private long firstTickMillis = 0;

    public GdtSplashAd(Activity activity) {
        super(activity);
    }

    @Override
    public void loadAd() {
        Logger.logDebug("test_adSplash", "loadAd");
        Logger.logDebug("test_adSplash", "loadAdsenseId:" + codeId);
        // Without a container, nothing is requested and no callback fires.
        if (container != null) {
            // The display timeout is passed to the SDK as an int.
            SplashAD splashAD = new SplashAD(activity, codeId, this, (int) timeoutMillis);
            splashAD.fetchAndShowIn(container);
        }
    }

    /**
     * 点击回调
     */
    @Override
    public void onADClicked() {
        Logger.logDebug("test_adSplash", "onADClicked ");
        if (callback != null) {
            callback.onClick();
        }
    }

    /**
     * 关闭回调
     */
    @Override
    public void onADDismissed() {
        Logger.logDebug("test_adSplash", "onADDismissed ");
        if (callback != null) {
            callback.onDismiss();
        }

        stopCountDown();
    }

    /**
     * 曝光回调
     */
    @Override
    public void onADExposure() {
        Logger.logDebug("test_adSplash", "onADExposure ");
    }

    /**
     * 广告加载完成
     */
    @Override
    public void onADLoaded(long l) {
        Logger.logDebug("test_adSplash", "onADLoaded l = " + l);
    }

    /**
     * 开屏广告展示回调
     */
    @Override
    public void onADPresent() {
        Logger.logDebug("test_adSplash", "onADPresent");

        if (callback != null) {
            callback.onPresent();
        }
    }

    /**
     * 倒计时回调，第一次回调时开始倒计时
     */
    @Override
    public void onADTick(long l) {
        Logger.logDebug("test_adSplash", "onADTick l = " + l);

        if (callback != null) {
            callback.onTick(l);
        }

        // 非第一次回调，不处理
        if (firstTickMillis != 0) {
            return;
        }
        // Zero means no tick has been seen yet, so a first tick of 0 is not remembered and the
        // next tick is treated as the first.
        firstTickMillis = l;

        // The countdown starts from the smaller of the timeout and the first tick. For example,
        // with timeout 3000, a first tick of 5000 starts it at 3000 and a first tick of 2000
        // starts it at 2000.
        if (getTimeoutMillis() > firstTickMillis) {
            startCountDown(firstTickMillis);
        } else {
            startCountDown(getTimeoutMillis());
        }
    }

    /**
     * 广告加载错误
     * @param adError 错误信息
     */
    @Override
    public void onNoAD(AdError adError) {
        Logger.logDebug("test_adSplash", "onNoAD msg = " + adError.getErrorMsg());
        Logger.logDebug("test_adSplash", "onNoAD code = " + adError.getErrorCode());
        if (callback != null) {
            // Only the message is forwarded; the error code is just logged.
            callback.onError(adError.getErrorMsg());
        }
    }
}
