package com.dorsalia.lib.instrument.utils;

import android.content.res.TypedArray;
import android.graphics.Bitmap;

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
}
