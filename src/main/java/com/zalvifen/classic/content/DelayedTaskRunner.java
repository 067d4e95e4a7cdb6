package com.zalvifen.classic.content;

import com.dorsalia.module.common.app.BaseApplication;
import com.meituan.android.walle.WalleChannelReader;

/**
 * Application base of the classic layer: a {@link BaseApplication} whose static helpers run work
 * on the shared background executor or, after a delay, on the main thread.
 */
public abstract class DelayedTaskRunner extends BaseApplication {

    /**
     * Runs the task on the main thread after delayMillis. Returns false if it could not be queued.
     */
    public static boolean postDelayed(Runnable task, long delayMillis) {
        return postToMainThreadDelayed(task, delayMillis);
    }

    /**
     * Runs the task on the shared background executor.
     */
    public static void execute(Runnable task) {
        executeAsync(task);
    }

    /**
     * The packaging channel, sent in the User-Agent; "unknown" when the APK carries none.
     */
    @Override
    protected String getAppKey() {
        return WalleChannelReader.getChannel(this, "unknown");
    }
}
