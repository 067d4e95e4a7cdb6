package com.dorsalia.lib.instrument.handler;

/**
 * A task run by TaskScheduler.executeTask: call runs in the background, then onResult gets its
 * value on the main thread; a call that throws gives null.
 */
public abstract class AsyncCallback<T> implements Runnable {

    public abstract T call() throws Exception;

    public abstract void onResult(T result);

    @Override
    public final void run() {
        T value;
        try {
            value = call();
        } catch (Exception e) {
            value = null;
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
