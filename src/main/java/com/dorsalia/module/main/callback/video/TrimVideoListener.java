package com.dorsalia.module.main.callback.video;

/**
 * Time trim of {@link com.dorsalia.module.main.view.video.VideoTrimmerView}, as the live-paper upload
 * chain hears it.
 */
public interface TrimVideoListener {
    /** Work on the video begins (letterbox). */
    void onPreparing();

    void onTrimStart();

    /** The video to go on with: the trimmed file, or the source when nothing was cut. */
    void onTrimSuccess(String finalDst);

    void onTrimFailed();

    /** The selected range no longer fits; the view is asked to reset it. */
    void onTrimReset();

    void onCancel();
}
