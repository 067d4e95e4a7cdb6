/*
 * Holds a snapshot of now-playing music: singer, song, album, duration, position and lyric text,
 * each tagged with a JsonName key and reached through plain getters and setters.
 */
package com.dorsalia.module.main.widget.utils.musicPlug;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class MusicInfo extends Bean {

    /**
     * Text fields start as empty strings, so their getters return non-null until a setter is
     * passed null.
     */
    @JsonName("singerName")
    private String singerName = "";
    @JsonName("songName")
    private String songName = "";
    @JsonName("album")
    private String album = "";
    /**
     * Duration and position are raw long values; nothing here ties them together or checks that
     * pos stays within duration.
     */
    @JsonName("duration")
    private long duration;
    @JsonName("pos")
    private long pos;
    @JsonName("lyric")
    private String lyric = "";

    public long getPos() {
        return pos;
    }

    public String getSingerName() {
        return this.singerName;
    }

    public String getSongName() {
        return this.songName;
    }

    public void setLyric(String lyric) {
        this.lyric = lyric;;
    }

    public void setPos(long pos) {
        this.pos = pos;
    }

    public void setCoverPath(String coverPath) {
    }

    public void setSingerName(String singer) {
        this.singerName = singer;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getAlbum() {
        return this.album;
    }

    public long getDuration() {
        return duration;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getLyric() {
        return lyric;
    }
}
