/*
 * Holds one live wallpaper music entry from JSON: ids, singer, song title, a time value and the
 * music resource. The fields have package access, so same-package code can read music in its raw
 * form, while getMusic() passes it through CommonUtils.buildLiveWallpaperUrl like the cover and
 * video of LivePaperDetailBean.
 */
package com.dorsalia.module.main.bean.livePaper;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.module.main.utils.CommonUtils;

/**
 * @des 动态壁纸音乐详情
 */
public class LivePaperMusicDetailBean extends Bean {
    @JsonName(value = "cid")
    long cid;
    /**
     * Stored raw by setMusic and by parsing; only the getter builds the URL.
     */
    @JsonName(value = "music")
    String music;
    @JsonName(value = "sid")
    long sid;
    @JsonName(value = "singer")
    String singer;
    @JsonName(value = "songTitle")
    String songTitle;
    @JsonName(value = "time")
    long time;
    @JsonName(value = "uid")
    long uid;

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public String getMusic() {
        return CommonUtils.buildLiveWallpaperUrl(music);
    }

    public void setMusic(String music) {
        this.music = music;
    }

    public long getSid() {
        return sid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getSongTitle() {
        return songTitle;
    }

    public void setSongTitle(String songTitle) {
        this.songTitle = songTitle;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
