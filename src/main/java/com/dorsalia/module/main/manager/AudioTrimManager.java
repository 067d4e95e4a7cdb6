package com.dorsalia.module.main.manager;

import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.callback.audio.AudioTrimListener;
import com.lansosdk.videoeditor.VideoEditor;

/**
 * Cuts a piece out of a music file and puts it under a video in place of the video's own sound,
 * with LanSong's {@link VideoEditor}, off the main thread.
 */
public class AudioTrimManager {
    private static volatile AudioTrimManager instance;

    public static AudioTrimManager getInstance() {
        if (instance == null) {
            synchronized (AudioTrimManager.class) {
                if (instance == null) {
                    instance = new AudioTrimManager();
                }
            }
        }
        return instance;
    }

    /** The piece of audioPath from startSeconds, durationSeconds long. */
    public void trimAudio(final String audioPath, final float startSeconds, final long durationSeconds, final AudioTrimListener listener) {
        run(listener, new Job() {
            @Override
            public String run(VideoEditor editor) {
                return editor.executeAudioCutOut(audioPath, startSeconds, durationSeconds);
            }
        });
    }

    /** videoPath's picture with audioPath's sound. */
    public void mergeAudioVideo(final String videoPath, final String audioPath, final AudioTrimListener listener) {
        run(listener, new Job() {
            @Override
            public String run(VideoEditor editor) {
                return editor.executeVideoMergeAudio(videoPath, audioPath);
            }
        });
    }

    private interface Job {
        String run(VideoEditor editor);
    }

    private void run(final AudioTrimListener listener, final Job job) {
        BaseApplication.executeAsync(new Runnable() {
            @Override
            public void run() {
                final String result = job.run(new VideoEditor());
                BaseApplication.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(result);
                    }
                });
            }
        });
    }
}
