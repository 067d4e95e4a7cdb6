// Stand-in for the GDT ad SDK's SplashAD: fetches nothing; runs the load/show/tick/dismiss
// callback flow on the main Looper.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class SplashAD {
    /** How long a splash stays up once shown. */
    private static final long SHOW_MILLIS = 5000;
    /** How long a fetched splash stays valid. */
    private static final long VALID_MILLIS = 30 * 60 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SplashADListener listener;
    private final Map<String, String> ext = new HashMap<>();

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this(activity, null, null, posId, listener, fetchDelay);
    }

    public SplashAD(Activity activity, View skipContainer, String appId, String posId,
                    SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        final long expireTimestamp = SystemClock.elapsedRealtime() + VALID_MILLIS;
        handler.post(() -> listener.onADLoaded(expireTimestamp));
        handler.post(listener::onADPresent);
        handler.post(listener::onADExposure);
        for (long shown = 0; shown < SHOW_MILLIS; shown += 1000) {
            final long left = SHOW_MILLIS - shown;
            handler.postDelayed(() -> listener.onADTick(left), shown);
        }
        handler.postDelayed(listener::onADDismissed, SHOW_MILLIS);
    }

    public Map<String, String> getExt() {
        return ext;
    }
}
