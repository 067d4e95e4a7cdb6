/*
 * Releases a lock taken through ReadWriteGuard and is returned by lockRead and lockWrite.
 */
package com.dorsalia.lib.instrument.executor;

public interface Unlocker {

    void unlock();

}
