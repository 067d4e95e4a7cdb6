/*
 * Carries one song's duration, lyric text, album, playback position, cover cache key, singer and
 * song name, each field mapped to the JSON key named by its JsonName annotation. Position uses the
 * key "pos", while every other key matches its field name.
 */
package com.dorsalia.module.main.musicPlug;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class MusicInfo extends Bean {
    public MusicInfo() {
    }

    /**
     * 持续时间
     */
    @JsonName(value = "duration")
    private long duration;

    /**
     * 歌词
     */
    @JsonName(value = "lyric")
    private String lyric;

    /**
     * 专辑名称
     */
    @JsonName(value = "album")
    private String album;

    /**
     * 播放位置
     */
    @JsonName(value = "pos")
    private long position;

    /**
     * 专辑封面缓存的key
     */
    @JsonName(value = "previewImgCacheKey")
    private String previewImgCacheKey;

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

    public String getLyric() {
        return lyric;
    }

    public long getPosition() {
        return position;
    }

    public String getSingerName() {
        return singerName;
    }

    public String getSongName() {
        return songName;
    }

    public String getAlbum() {
        return album;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Keeps the lyric as one raw string, unlike the parsed lines that LyricsInfo holds.
     */
    public void setLyric(String lyric) {
        this.lyric = lyric;
    }

    /**
     * Stored without range checks, so a negative position or one past the duration is kept as
     * passed.
     */
    public void setPosition(long position) {
        this.position = position;
    }

    public void setPreviewImgCacheKey(String previewImgCacheKey) {
        this.previewImgCacheKey = previewImgCacheKey;
    }

    /**
     * Stores the value as given, unlike AudioInfo.setSingerName, which splits a value such as
     * "singer-song" on "-".
     */
    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
