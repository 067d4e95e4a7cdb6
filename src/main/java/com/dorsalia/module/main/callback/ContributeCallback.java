package com.dorsalia.module.main.callback;

/**
 * What a contribution upload tells its form: it started, it failed (with the message to show),
 * or the work was received under its cloud id.
 */
public interface ContributeCallback {
    void start();

    void onFailure(String msg);

    void onSuccess(long cloudId);
}
