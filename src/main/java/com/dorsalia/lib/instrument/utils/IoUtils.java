package com.dorsalia.lib.instrument.utils;

import android.content.res.TypedArray;
import android.graphics.Bitmap;

import java.io.Flushable;
import java.io.IOException;

/**
 * Releases resources that are recycled rather than closed. Closing is in
 * {@link com.dorsalia.lib.config.storage.IoUtils}.
 */
public final class IoUtils {
    private IoUtils() {
    }

    public static void recycle(TypedArray array) {
        if (array != null) {
            array.recycle();
        }
    }

    /**
     * Hands a pooled object back; null or one already recycled is left alone.
     */
    public static void recycle(Recyclable recyclable) {
        if (recyclable != null && !recyclable.isRecycled()) {
            recyclable.recycle();
        }
    }

    /**
     * Like recycle, but a second recycle of the same array is ignored.
     */
    public static void recycleQuietly(TypedArray array) {
        try {
            recycle(array);
        } catch (RuntimeException ignored) {
        }
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Closes a stream, cursor or other closeable resource, ignoring failures; see
     * {@link com.dorsalia.lib.config.storage.IoUtils#closeQuietly(Object)}.
     */
    public static void closeQuietly(Object resource) {
        com.dorsalia.lib.config.storage.IoUtils.closeQuietly(resource);
    }

    public static void flushQuietly(Flushable flushable) {
        if (flushable == null) {
            return;
        }
        try {
            flushable.flush();
        } catch (IOException ignored) {
        }
    }
}
