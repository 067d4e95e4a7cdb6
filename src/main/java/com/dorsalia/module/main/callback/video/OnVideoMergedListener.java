package com.dorsalia.module.main.callback.video;

/**
 * The made video of a template step, or an empty path when the step failed.
 */
public interface OnVideoMergedListener {
    void onVideoMerged(String videoPath);
}
