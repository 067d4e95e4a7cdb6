// Stand-in for the Umeng push SDK's PushAgent: there is no push service to register with, so
// register reports a failure (no device token) on the main Looper.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PushAgent {
    private static PushAgent instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void register(final IUmengRegisterCallback callback) {
        if (callback != null) {
            handler.post(() -> callback.onFailure("-1", "push service unavailable"));
        }
    }
}
