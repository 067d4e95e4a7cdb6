/*
 * Holds the state of one audio item: song and singer names, album, duration, a preview image cache
 * key, status and type, each field tagged with a JsonName key. Only setSingerName derives a second
 * field, and setStatus logs each value it stores.
 */
package com.dorsalia.module.main.widget.utils.musicPlug;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.lib.log.Logger;

public class AudioInfo extends Bean {
    @JsonName("switchSong")
    public boolean switchSong = false;

    @JsonName("songName")
    private String songName;

    @JsonName("singerName")
    private String singerName;

    @JsonName("album")
    private String album = "";

    @JsonName("duration")
    private long duration;

    @JsonName("previewImgCacheKey")
    private String previewImgCacheKey;

    @JsonName("status")
    private int status = 0;
    @JsonName("type")
    private int type = 0;

    public String getSingerName() {
        return this.singerName;
    }

    public String getSongName() {
        return this.songName;
    }

    public boolean isSwitchSong() {
        return this.switchSong;
    }

    public void setSingerName(String singer) {
        // A value with a hyphen and at least two parts sends its second part to songName:
        // "Artist-Title" gives "Title", and "A-B-C" gives "B". "Artist-" yields one part, since
        // split drops trailing empty strings, so songName stays as it was.
        if (!StringUtils2.isEmpty(singer) && singer.contains("-")) {
            String[] strs = singer.split("-");
            if (strs.length > 1) {
                this.singerName = strs[0];
                this.songName = strs[1];
            }
        }
        // Runs on every path, so singerName always holds the whole input, e.g. "Artist-Title".
        this.singerName = singer;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public void setSwitchSong(boolean switchSong) {
        this.switchSong = switchSong;
    }

    public String getAlbum() {
        return this.album;
    }

    public void setFilePath(String filePath) {
    }

    public long getDuration() {
        return this.duration;
    }

    public int getStatus() {
        return this.status;
    }

    public int getType() {
        return this.type;
    }

    public void setPlaybackPosition(long position) {
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setStatus(int status) {
        // Logs under the tag KLWPSongUpdateManager before storing the new value.
        Logger.logInfo("KLWPSongUpdateManager", "status:" + status);
        this.status = status;
    }

    public void setStatusCode(int type) {
    }

    public String getPreviewImgCacheKey() {
        return previewImgCacheKey;
    }

}
