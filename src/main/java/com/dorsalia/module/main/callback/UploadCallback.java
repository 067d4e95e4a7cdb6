/*
 * Reports an upload's start, its numeric progress, and any error message.
 */
package com.dorsalia.module.main.callback;

public interface UploadCallback {

    void start();

    void onProgress(long progress);

    void onError(String msg);

}
