// Stand-in for the Coral ad SDK's BaseWorker: carries request parameters and the listener of one
// load, and delivers results on the main Looper.
package com.tz.sdk.core.loader;

import android.os.Handler;
import android.os.Looper;

import com.tz.sdk.coral.callback.CoralADListener;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseWorker {
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected final Map<String, Object> params = new HashMap<>();
    protected CoralADListener listener;
    private boolean finished;

    public BaseWorker with(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public CoralADListener getListener() {
        return listener;
    }

    /**
     * Runs the result on the main Looper; after a final result the worker delivers no more.
     */
    public void onAsyncResult(final Runnable result, final boolean isFinal) {
        handler.post(() -> {
            if (finished) {
                return;
            }
            if (isFinal) {
                finished = true;
            }
            result.run();
        });
    }
}
