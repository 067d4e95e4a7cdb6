/*
 * Receives APK download events: start text, progress as current, max and a reset flag, the
 * finished file, errors, cancellation and changes to cancelability.
 */
package com.dorsalia.module.main.callback.downloadApk;

import java.io.File;

public interface ApkDownloadListener {
    void onStart(String text);

    void onProgressUpdate(int curr, int max, boolean reset);

    void onFinish(File outputFile);

    void onError(Exception e);

    void onCancelableChanged(boolean cancelable);

    void onCancel();
}
