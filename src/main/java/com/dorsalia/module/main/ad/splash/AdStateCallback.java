/*
 * Listener with a start notification and a boolean success result.
 */
package com.dorsalia.module.main.ad.splash;

public interface AdStateCallback {
    void onStart();

    void onResult(boolean isSuccess);
}
