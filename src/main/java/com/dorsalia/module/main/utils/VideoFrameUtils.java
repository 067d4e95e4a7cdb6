package com.dorsalia.module.main.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.callback.video.FrameCallback;

/**
 * Takes frames out of a video off the main thread.
 */
public class VideoFrameUtils {

    /**
     * count frames spread evenly over [startMs, endMs) of a video durationMs long; each goes to
     * callback with its index (null when it can't be read).
     */
    public static void extractFrames(final Context context, final Uri uri, final int count, final long startMs, final long endMs,
                                     final FrameCallback<Bitmap, Integer> callback, final long durationMs) {
        BaseApplication.executeAsync(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                int next = 0;
                try {
                    retriever.setDataSource(context, uri);
                    long end = Math.min(endMs, durationMs);
                    long step = count > 0 ? Math.max(0, end - startMs) / count : 0;
                    for (int i = 0; i < count; i++) {
                        long timeMs = startMs + step * i;
                        callback.onFrameReady(retriever.getFrameAtTime(timeMs * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC), i);
                        next = i + 1;
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    for (int i = next; i < count; i++) {
                        callback.onFrameReady(null, i);
                    }
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception ignored) {
                        // nothing left to free
                    }
                }
            }
        });
    }
}
