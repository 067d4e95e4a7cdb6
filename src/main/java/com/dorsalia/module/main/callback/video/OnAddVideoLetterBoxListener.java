package com.dorsalia.module.main.callback.video;

/**
 * Letterbox step of the video templates: once the bars are added the listener calls
 * {@link com.dorsalia.module.main.view.video.VideoTrimmerView#continueAfterLetterBox()}.
 */
public interface OnAddVideoLetterBoxListener {
    void onLetterBoxAdded();

    void onLetterBoxFailed();
}
