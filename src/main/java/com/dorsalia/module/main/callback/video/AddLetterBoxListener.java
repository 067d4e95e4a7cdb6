package com.dorsalia.module.main.callback.video;

/** Black bars added to an untrimmed video whose frame is not 9:16. */
public interface AddLetterBoxListener {
    void onLetterBoxFinished(String finalDst);

    void onLetterBoxFailed();
}
