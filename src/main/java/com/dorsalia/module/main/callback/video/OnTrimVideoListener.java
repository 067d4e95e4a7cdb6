package com.dorsalia.module.main.callback.video;

/**
 * Time and size trim of {@link com.dorsalia.module.main.view.video.VideoTrimmerView}, as the video
 * templates hear it. A failed trim finishes with an empty path.
 */
public interface OnTrimVideoListener {
    void onTrimStarted();

    void onTrimFinished(String result);

    void onCancel();

    void onSizeCropStart();

    void onSizeCropFailed();

    void onCropStart();

    void onCropFinished(String outputPath);

    void onCropFailed();
}
