/*
 * Wraps one reentrant read-write lock. lockRead and lockWrite block until the lock is acquired and
 * return the same Unlocker instance for each mode. The caller must call that Unlocker exactly once
 * for each lock taken, usually in a finally block.
 */
package com.dorsalia.lib.instrument.executor;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class ReadWriteGuard {

    private final ReadWriteLock rwLock = new ReentrantReadWriteLock();

    private final Lock readLock = rwLock.readLock();
    private final Lock writeLock = rwLock.writeLock();

    private final Unlocker readUnlocker = new LockUnlocker(readLock);
    private final Unlocker writeUnlocker = new LockUnlocker(writeLock);

    public final Unlocker lockRead(){
        readLock.lock();
        return readUnlocker;
    }

    public final Unlocker lockWrite(){
        writeLock.lock();
        return writeUnlocker;
    }

}
