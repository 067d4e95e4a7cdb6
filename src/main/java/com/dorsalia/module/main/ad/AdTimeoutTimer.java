/*
 * Raises one timeout about five seconds after start() unless stop() is called first. A
 * java.util.Timer ticks every second on its own thread. The timeout is then handed to the main
 * thread, where Callback.onTimeout runs and an SDK-timeout event is reported with the ad's scene
 * and source. The object lock guards the timer and task fields.
 */
package com.dorsalia.module.main.ad;

import android.content.Context;

import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorTracker;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 该类主要是用来判断广告请求是否超时
 */
public class AdTimeoutTimer {

    private Timer timer;
    private TimeoutTask task;
    private Callback callback;
    private AdDisplayContext adContext;
    private Context context;

    public AdTimeoutTimer(Callback callback, AdDisplayContext adContext, Context context) {
        this.callback = callback;
        this.adContext = adContext;
        this.context = context;
    }

    public synchronized void start() {
        // A second start() while running is ignored, so the countdown is not restarted.
        if (timer == null) {
            timer = new Timer();
            task = new TimeoutTask();
            // Ticks run at about 0, 1, 2, 3, 4 and 5 seconds, raising the count to 1 through 6.
            // The sixth tick, at about 5 s, exceeds 5 and fires.
            timer.scheduleAtFixedRate(task, 0, 1000);
        }
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            task = null;
        }
    }

    private class TimeoutTask extends TimerTask {

        private int elapsedSeconds;

        // 5秒算超时
        @Override
        public void run() {
            elapsedSeconds++;
            if (elapsedSeconds > 5) {
                // 计数器清零
                elapsedSeconds = 0;
                BaseApplication.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (AdTimeoutTimer.this) {
                            // If stop() or a new start() has run since this post was queued, the
                            // task no longer matches and the stale timeout is dropped.
                            if (task != TimeoutTask.this) {
                                return;
                            }
                            stop();
                        }
                        // The callback runs outside the lock, after the timer is stopped, so it
                        // may call start() again.
                        callback.onTimeout();
                        if (adContext != null && context != null) {
                            MonitorTracker tracker = MonitorTracker.Companion.getInstance();
                            MonitorData.Builder builder = new MonitorData.Builder();
                            builder.setMapKey("sceneType");
                            // adContext.reportModel must be non-null here; the check above covers
                            // only adContext and context.
                            builder.setMapValue(adContext.reportModel.sceneType);
                            builder.setMapKey1("adSource");
                            builder.setMapValue1(adContext.reportModel.adSource);
                            builder.setReportKey("request_sdk_ad_timeout");
                            tracker.reportToUmeng(context, builder.build());
                        }
                    }
                });
            }
        }
    }

    public interface Callback {
        void onTimeout();
    }
}
