package com.dorsalia.module.main.musicPlug;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.lib.log.Logger;

/**
 * 外接音频相关的信息
 */
public class AudioInfo extends Bean {

    /**
     * 歌手名字
     */
    @JsonName(value = "singerName")
    private String singerName;

    /**
     * 歌名
     */
    @JsonName(value = "songName")
    private String songName;

    /**
     * 是否切换到下一首
     */
    @JsonName(value = "switchSong")
    public boolean switchSong = false;

    /**
     * 专辑名
     */
    @JsonName(value = "album")
    private String album = "";

    /**
     * 歌曲时长
     */
    @JsonName(value = "duration")
    private long duration;

    /**
     * 文件位置
     */
    @JsonName(value = "filePath")
    private String filePath;

    /**
     * 播放状态
     */
    @JsonName(value = "status")
    private int status = 0;

    /**
     * 预览图缓存的key
     */
    @JsonName(value = "previewImgCacheKey")
    private String previewImgCacheKey;


    public String getPreviewImgCacheKey() {
        return previewImgCacheKey;
    }

    public String getSingerName() {
        return singerName;
    }

    public String getSongName() {
        return songName;
    }

    /**
     * switchSong is also a public field, so it can change without this class's setters.
     */
    public boolean isSwitchSong() {
        return switchSong;
    }

    /**
     * Starts as "", unlike the other text fields, so this getter returns "" rather than null until
     * a setter replaces it.
     */
    public String getAlbum() {
        return album;
    }

    public long getDuration() {
        return duration;
    }

    public int getStatus() {
        return status;
    }

    public void setPlayPosition(long playPosition) {
    }

    public void setStatusCode(int statusCode) {

    }

    /**
     * A value with "-" and a non-empty part after it is split: singerName takes the text before
     * the first "-" and songName the text between the first and second "-". For example, "A-B-C"
     * gives "A" and "B", and "-B" gives "" and "B". A null or empty value skips the split and is
     * stored as given.
     */
    public void setSingerName(String singerName) {
        if (!StringUtils2.isEmpty(singerName)) {
            if (singerName.contains("-")) {
                String[] info = singerName.split("-");
                // "歌手-" 这样的输入拆分后只有一段
                if (info.length > 1) {
                    this.singerName = info[0];
                    this.songName = info[1];
                    return;
                }
            }
        }

        this.singerName = singerName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public void setSwitchSong(boolean switchSong) {
        this.switchSong = switchSong;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Every status change is logged, including repeats of the same value.
     */
    public void setStatus(int status) {
        Logger.logDebug("KLWPSongUpdateManager", "status:" + status);
        this.status = status;
    }

}
