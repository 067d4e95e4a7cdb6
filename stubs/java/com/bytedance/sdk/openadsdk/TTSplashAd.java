// Stand-in for the Pangle ad SDK's TTSplashAd: an empty splash view; once a listener is set it
// reports shown and, when the display time is over, time-over on the main Looper.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

public class TTSplashAd {
    /** How long a splash stays up once shown. */
    private static final long SHOW_MILLIS = 5000;
    /** An ad with no content has no known interaction type. */
    private static final int INTERACTION_TYPE_UNKNOWN = -1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final View splashView;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    TTSplashAd(Context context) {
        splashView = new FrameLayout(context);
    }

    public View getSplashView() {
        return splashView;
    }

    public int getInteractionType() {
        return INTERACTION_TYPE_UNKNOWN;
    }

    public void setSplashInteractionListener(final AdInteractionListener listener) {
        handler.removeCallbacksAndMessages(null);
        if (listener == null) {
            return;
        }
        handler.post(() -> listener.onAdShow(splashView, INTERACTION_TYPE_UNKNOWN));
        handler.postDelayed(listener::onAdTimeOver, SHOW_MILLIS);
    }
}
