package com.dorsalia.module.main.bean.livePaper;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.JsonAnnotations.JsonField;

/**
 * Describe: 动态壁纸config文件java对象
 */
public class DynamicWallpaperConfigBean extends Bean {
    @JsonField(value = "isMute")
    private boolean isMute = false;
    @JsonField(value = "path")
    private String videoPath;

    public String getVideoPath() {
        // Never returns null; a missing path comes back as "", so test isEmpty() rather than null.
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
