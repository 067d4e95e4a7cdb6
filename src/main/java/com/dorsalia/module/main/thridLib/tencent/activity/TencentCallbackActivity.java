/*
 * Runs queued Tencent SDK requests one at a time, each inside a new instance of this activity. The
 * public share and publish methods push a request and, if no instance holds the queue, launch the
 * activity in a new task from the application context. onCreate takes the oldest request, marks
 * itself active on the queue and calls the matching Tencent method with the request's listener,
 * and onActivityResult passes the result to TencentManager and finishes. finish() or onDestroy()
 * releases the queue once and posts a launch for the next request; when a result has arrived,
 * finish() also starts the request's follow-up intent.
 */
package com.dorsalia.module.main.thridLib.tencent.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.module.main.utils.tencent.TencentManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.NoSuchElementException;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public final class TencentCallbackActivity extends Activity {
    // request types of queued Tencent API calls
    private static final int API_SHARE_TO_QQ = 512;
    private static final int API_SHARE_TO_QZONE = 513;
    private static final int API_PUBLISH_TO_QZONE = 514;
    private static final int API_LOGIN = 515;

    /**
     * Shared by all instances, so requests stay queued while no activity is running.
     */
    private static final CallbackQueue pendingQueue = new CallbackQueue();
    /**
     * Lets the next launch run on the main thread after the current finish or destroy has
     * returned, instead of starting an activity from inside that call.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set only in onActivityResult; finish() starts the follow-up intent only when it is true.
     */
    private boolean resultReceived = false;
    /**
     * Guards release(), which both finish() and onDestroy() call; without it the queue would be
     * released and a launch scheduled twice.
     */
    private boolean released = false;
    private Intent pendingIntent;

    public static void publishToQzone(Intent pendingIntent, Bundle params, IUiListener listener) {
        enqueue(pendingIntent, API_PUBLISH_TO_QZONE, params, listener);
    }

    public static void shareToQQ(Intent pendingIntent, Bundle params, IUiListener listener) {
        enqueue(pendingIntent, API_SHARE_TO_QQ, params, listener);
    }

    public static void shareToQzone(Intent pendingIntent, Bundle params, IUiListener listener) {
        enqueue(pendingIntent, API_SHARE_TO_QZONE, params, listener);
    }

    static void launchNext() {
        startPendingCallback();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        TencentManager.onActivityResult(requestCode, resultCode, data);
        resultReceived = true;
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launch can find that another instance has already taken the request, so an empty queue
        // just finishes this activity.
        PendingRequest pendingCallback = pendingQueue.next();
        if (pendingCallback == null) {
            finish();
        } else {
            handleRequest(pendingCallback);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        release();
    }

    private void handleRequest(@NonNull PendingRequest pendingRequest) {
        Bundle params;
        int apiName;
        IUiListener callback;
        // Claims the queue before any early finish so that release() in finish() can clear it; if
        // another live instance holds the queue, the claim is ignored and this instance's
        // release() does not change the active flag.
        pendingQueue.setActive(this, true);
        params = pendingRequest.params;
        apiName = pendingRequest.requestType;
        callback = pendingRequest.listener;
        // A request without a listener or params cannot be dispatched; finishing releases the
        // queue so the next request still runs.
        if (callback == null) {
            finish();
            return;
        }
        if (params == null) {
            finish();
            return;
        }
        this.pendingIntent  = pendingRequest.intent; // intent for call back
        final Tencent tencent  = TencentManager.getTencent();
        switch (apiName) {
            case API_SHARE_TO_QZONE:
                tencent.shareToQzone(this, params, callback);
                break;
            case API_SHARE_TO_QQ:
                tencent.shareToQQ(this, params, callback);
                break;
            case API_PUBLISH_TO_QZONE:
                tencent.publishToQzone(this, params, callback);
                break;
            case API_LOGIN:
                // Login reads its scope from the "tencent_login_scope" entry of params.
                tencent.login(this, params.getString("tencent_login_scope"), callback);
                break;
            // An unknown request type finishes at once, which frees the queue.
            default:
                finish();
        }
    }

    private static void startPendingCallback() {
        // Launches only when no instance holds the queue and a request is waiting; otherwise the
        // holder's release() triggers the next launch.
        if (!pendingQueue.isActive() && pendingQueue.hasNext()) {
            // Uses the application context with FLAG_ACTIVITY_NEW_TASK, since an activity started
            // from a non-activity context needs that flag.
            Intent intent = new Intent(TencentManager.getApplication(), TencentCallbackActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IntentUtils.startActivity(TencentManager.getApplication(), intent);
        }
    }

    private static void scheduleLaunch() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                launchNext();
            }
        });
    }

    @Override
    public final void finish() {
        // Copies the fields before super.finish() and release(), then starts the follow-up intent
        // from the application context, because this activity is finishing;
        // overridePendingTransition(0, 0) turns off the transition animation.
        Application application = getApplication();
        Intent pendingIntent = this.pendingIntent;
        boolean resultReceived = this.resultReceived;
        super.finish();
        release();
        if (resultReceived && pendingIntent != null) {
            IntentUtils.startActivity(application, pendingIntent);
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Only the holder's release clears the active flag, but a launch is posted in every case, and
     * startPendingCallback checks the flag again before launching.
     */
    private void release() {
        if (!released) {
            released = true;
            pendingQueue.setActive(this, false);
            scheduleLaunch();
        }
    }

    private static void enqueue(Intent pendingIntent,
                                int apiName,
                                Bundle params,
                                IUiListener callback) {
        // push adds at the head and next() removes from the tail, so requests run first in, first
        // out.
        pendingQueue.push(new PendingRequest(apiName, params, callback, pendingIntent));
        startPendingCallback();
    }

    /**
     * next() returns null instead of throwing when the queue is empty, and remove() does nothing.
     */
    private static final class CallbackQueue implements Iterator<PendingRequest> {
        private final LinkedList<PendingRequest> requests = new LinkedList<>();
        private WeakReference<TencentCallbackActivity> activityRef = null;
        private boolean active = false;

        private synchronized void push(PendingRequest request) {
            requests.addFirst(request);
        }

        private synchronized boolean isActive() {
            return active;
        }

        /**
         * Activation succeeds when no activity holds the queue, the holder has been garbage
         * collected, or the caller already holds it; deactivation takes effect only for the
         * current holder. For example, while A is active, setActive(B, true) is ignored and A
         * stays the holder until setActive(A, false).
         */
        private synchronized void setActive(TencentCallbackActivity callbackActivity,
                                            boolean active) {
            if (active) {
                if (activityRef == null
                        || activityRef.get() == null
                        || activityRef.get() == callbackActivity) {
                    activityRef = new WeakReference<>(callbackActivity);
                    this.active = true;
                }
            } else if (activityRef != null && activityRef.get() == callbackActivity) {
                activityRef = null;
                this.active = false;
            }
        }

        @Override
        public synchronized PendingRequest next() {
            PendingRequest request = null;
            try {
                // hasNext() re-enters the same lock, so the check and removeLast() happen
                // together; the catch is only a fallback.
                if (hasNext()) {
                    request = requests.removeLast();
                }
            } catch (NoSuchElementException e) {
                // ignore
            }
            return request;
        }

        @Override
        public synchronized boolean hasNext() {
            return requests.size() > 0;
        }

        @Override
        public void remove() {
        }
    }

    /**
     * Immutable record of one queued call: the API type code, the SDK parameters, the result
     * listener and the intent to start once a result arrives.
     */
    private static final class PendingRequest {
        private final int requestType;
        private final Bundle params;
        private final IUiListener listener;
        private final Intent intent;

        private PendingRequest(int requestType, Bundle params, IUiListener listener, Intent intent) {
            this.requestType = requestType;
            this.params = params;
            this.listener = listener;
            this.intent = intent;
        }
    }
}
