package com.dorsalia.module.main;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;

/**
 * The device's media scanner for tests that save pictures: it records the scanned paths as
 * Robolectric's shadow does, then reports each scan completed, as a device does once the file is in
 * its media store (Robolectric's own shadow never calls back). Use with
 * {@code @Config(shadows = CompletingMediaScanner.class)}.
 */
@Implements(MediaScannerConnection.class)
public class CompletingMediaScanner extends ShadowMediaScannerConnection {

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                   MediaScannerConnection.OnScanCompletedListener callback) {
        ShadowMediaScannerConnection.scanFile(context, paths, mimeTypes, null);
        if (callback != null && paths != null) {
            for (String path : paths) {
                callback.onScanCompleted(path, Uri.fromFile(new File(path)));
            }
        }
    }
}
