package com.dorsalia.lib.instrument.handler;

import com.dorsalia.lib.log.Logger;

/**
 * A task run by TaskScheduler.executeTask: call runs in the background, then onResult gets its
 * value on the main thread; when call throws, onError gets the exception there instead.
 */
public abstract class AsyncCallback<T> implements Runnable {

    public abstract T call() throws Exception;

    public abstract void onResult(T result);

    /**
     * Only logs; overrides that show the failure may call it too.
     */
    public void onError(Throwable error) {
        Logger.logWarning("AsyncCallback", String.valueOf(error));
    }

    @Override
    public final void run() {
        T value;
        try {
            value = call();
        } catch (final Exception e) {
            TaskScheduler.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    onError(e);
                }
            });
            return;
        }
        final T result = value;
        TaskScheduler.postToMainThread(new Runnable() {
            @Override
            public void run() {
                onResult(result);
            }
        });
    }
}
