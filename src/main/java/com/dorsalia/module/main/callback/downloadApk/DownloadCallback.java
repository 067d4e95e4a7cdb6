/*
 * Serializable listener for a download's start message, current-of-total progress, finished file,
 * error and cancellation.
 */
package com.dorsalia.module.main.callback.downloadApk;

import java.io.File;
import java.io.Serializable;

/**
 * 下载监听
 */
public interface DownloadCallback extends Serializable {
    void onStart(String startMsg);

    void onProgress(int curr, int total);

    void onFinish(File file);

    void onError(Exception e);

    void onCancel();
}
