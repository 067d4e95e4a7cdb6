package com.dorsalia.module.main.callback.audio;

/** Result of an {@link com.dorsalia.module.main.manager.AudioTrimManager} job, on the main thread. */
public interface AudioTrimListener {
    /** The new file's path, or null when the job failed. */
    void onResult(String result);

    void onProgress(float value);
}
