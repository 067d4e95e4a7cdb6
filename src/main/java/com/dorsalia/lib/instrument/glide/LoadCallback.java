package com.dorsalia.lib.instrument.glide;

/**
 * onProgress takes a long. This interface does not fix its scale.
 */
public interface LoadCallback {
    /**
     * 开始
     */
    void onStart();

    /**
     * 进度回调
     *
     * @param progress 进度回调
     */
    void onProgress(long progress);
}
