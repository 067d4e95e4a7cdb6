/*
 * Process-wide singleton wrapping the system AudioManager for the music stream. It reads and sets
 * the volume, and it steps the volume up or down by one eighth of the maximum, clamped to the
 * valid range.
 */
package com.dorsalia.module.main.utils;

import android.content.Context;
import android.media.AudioManager;

public class VolumeController {

    /**
     * Created by the first getInstance call; contexts passed to later calls are ignored.
     */
    private static VolumeController instance;
    private AudioManager audioManager;

    private VolumeController(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * synchronized, so that concurrent first calls create only one instance.
     */
    public synchronized static VolumeController getInstance(Context context) {
        if (instance == null) {
            instance = new VolumeController(context);
        }
        return instance;
    }


    public int getMaxVolume() {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public int getCurrentVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public void setVolume(int volume) {
        // The flags play the feedback sound and show the system volume panel.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_SHOW_UI);
    }


    public void volumeDown() {
        // Integer division: a maximum of 15 gives a step of 1, and a maximum below 8 gives 0,
        // which leaves the volume unchanged.
        int step = getMaxVolume() / 8;
        setVolume(Math.max(getCurrentVolume() - step, 0));
    }

    public void volumeUp() {
        int step = getMaxVolume() / 8;
        setVolume(Math.min(getCurrentVolume() + step, getMaxVolume()));
    }

}
