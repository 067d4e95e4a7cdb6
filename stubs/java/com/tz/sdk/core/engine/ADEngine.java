// Stand-in for the Coral ad SDK's ADEngine: start reports starting then started on the main
// Looper; there is no ad service behind it.
package com.tz.sdk.core.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ADEngine {
    private static volatile ADEngine instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ADEngineConfig config;

    private ADEngine() {
    }

    public static ADEngine getInstance(Context context) {
        if (instance == null) {
            synchronized (ADEngine.class) {
                if (instance == null) {
                    instance = new ADEngine();
                }
            }
        }
        return instance;
    }

    public void start(ADEngineConfig engineConfig, final IADEngineState state) {
        config = engineConfig;
        if (state == null) {
            return;
        }
        handler.post(state::onStarting);
        handler.post(state::onStarted);
    }
}
