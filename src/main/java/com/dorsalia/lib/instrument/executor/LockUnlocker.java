/*
 * Releases a given Lock when unlock is called; each call must match one earlier acquisition of
 * that lock.
 */
package com.dorsalia.lib.instrument.executor;

import androidx.annotation.NonNull;

import java.util.concurrent.locks.Lock;

public final class LockUnlocker implements Unlocker {

    private final Lock lock;

    public LockUnlocker(@NonNull Lock lock) {
        this.lock = lock;
    }

    @Override
    public final void unlock() {
        lock.unlock();
    }
}
