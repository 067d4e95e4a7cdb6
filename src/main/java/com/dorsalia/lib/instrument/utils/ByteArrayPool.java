/*
 * Recycles byte buffers through a synchronized pool of up to ten arrays: obtain hands out a pooled
 * array or a new 8 KB one, and release puts one back. release accepts any size, so callers should
 * use the returned array's length.
 */
package com.dorsalia.lib.instrument.utils;

import androidx.core.util.Pools;

public class ByteArrayPool {
    private static final Pools.Pool<byte[]> pool = new Pools.SynchronizedPool<>(10);
    private static final Pools.Pool<byte[]> smallPool = new Pools.SynchronizedPool<>(10);
    private static final Pools.Pool<byte[]> bigPool = new Pools.SynchronizedPool<>(10);
    private static final int DEFAULT_BUF_SIZE = 1024 * 8;

    public static byte[] obtain() {
        byte[] local = pool.acquire();
        if (local == null) {
            return new byte[DEFAULT_BUF_SIZE];
        }
        return local;
    }


    public static void release(byte[] bytes) {
        if (bytes == null) {
            return;
        }
        try {
            pool.release(bytes);
        } catch (Exception ignored) {
            // 不需要 catch
        }
    }
}
