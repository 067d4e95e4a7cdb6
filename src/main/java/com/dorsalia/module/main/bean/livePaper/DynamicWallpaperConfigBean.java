/*
 * Maps a live wallpaper config JSON object with a mute flag and a video path, exposed through
 * plain getters and setters.
 */
package com.dorsalia.module.main.bean.livePaper;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

/**
 * Describe: 动态壁纸config文件java对象
 */
public class DynamicWallpaperConfigBean extends Bean {
    @JsonName(value = "isMute")
    private boolean isMute = false;
    @JsonName(value = "path")
    private String videoPath;

    /**
     * Turns a null path into an empty string, so callers never get null here. isMute stays false
     * unless it is set.
     */
    public String getVideoPath() {
        return videoPath == null ? "" : videoPath;
    }

    public boolean isMute() {
        return isMute;
    }

    public void setMute(boolean mute) {
        isMute = mute;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
