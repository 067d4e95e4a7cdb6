/*
 * Shared base for splash ads. It holds the Activity, placement id, callback, container and display
 * timeout, all set through chainable setters that return this, while subclasses supply loadAd. It
 * also drives an optional countdown: startCountDown starts the CountDownProgressView and a
 * one-second Timer, CountDownTask decrements the remaining time, and stopCountDown cancels both.
 */
package com.dorsalia.module.main.ad.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.view.CountDownProgressView;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseSplashAd {
    protected Activity activity;
    protected String codeId;
    protected SplashAdCallback callback;
    /**
     * 最长显示时间
     */
    protected long timeoutMillis = 3000;
    /**
     * 开屏广告的跳过按钮
     */
    protected View countDownView;
    protected ViewGroup container;
    /**
     * 倒计时剩余时间
     */
    protected long remainingMillis = 0;

    /**
     * 倒计时计时器
     */
    protected Timer countDownTimer;

    public BaseSplashAd(Activity activity) {
        this.activity = activity;
    }

    /**
     * 广告加载
     */
    public abstract void loadAd();

    /**
     * 获取广告最长显示时间
     */
    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public BaseSplashAd setCodeId(String codeId) {
        this.codeId = codeId;
        return this;
    }

    public BaseSplashAd setCallback(SplashAdCallback callback) {
        this.callback = callback;
        return this;
    }

    public BaseSplashAd setContainer(ViewGroup container) {
        this.container = container;
        return this;
    }

    public BaseSplashAd setTimeoutMillis(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
        return this;
    }

    /**
     * 开始倒计时
     */
    protected void startCountDown(long millis) {
        Logger.logDebug("test_countdown", "startCountDown ");
        remainingMillis = millis;
        // The view and the timer start only when countDownView is a CountDownProgressView;
        // otherwise only remainingMillis is set.
        if (countDownView != null && countDownView instanceof CountDownProgressView) {
            ((CountDownProgressView) countDownView).setVisibility(View.VISIBLE);
            ((CountDownProgressView) countDownView).setTimeMillis(remainingMillis);
            ((CountDownProgressView) countDownView).start();

            // A timer that is already running is kept, so a repeated call only resets
            // remainingMillis.
            if (countDownTimer == null) {
                countDownTimer = new Timer();
                countDownTimer.scheduleAtFixedRate(new CountDownTask(), 0,1000);
            }
        }
    }

    protected class CountDownTask extends TimerTask {

        @Override
        public void run() {
            Logger.logDebug("test_countdown", "mTime = " + remainingMillis);

            // 这里没有跳过倒计时完成操作的回调
            if (remainingMillis < 0) {
                stopCountDown();
            }
            // The decrement follows the check. Starting from 3000, the runs see 3000, 2000, 1000,
            // 0 and -1000, and the timer is cancelled on the fifth run, about four seconds after
            // starting.
            remainingMillis -= 1000;
        }
    }

    /**
     * 停止倒计时
     */
    protected void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Clearing the field lets a later startCountDown create a new Timer, because a
            // cancelled Timer cannot be scheduled again.
            countDownTimer = null;
        }
        if (countDownView != null && countDownView instanceof CountDownProgressView) {
            ((CountDownProgressView) countDownView).stop();
        }
    }
}
