package com.dorsalia.module.main.ad.g0;

/**
 * Listener with a start signal and a single success flag.
 */
public interface AdStateCallback {
    void onStart();

    void onResult(boolean isSuccess);
}
