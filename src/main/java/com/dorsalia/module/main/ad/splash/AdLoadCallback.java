package com.dorsalia.module.main.ad.splash;

/** What the host of a splash ad hears: a tap on it, and its end (true when it failed to load). */
public interface AdLoadCallback {
    void onClick();

    void onClose(boolean loadFailed);
}
