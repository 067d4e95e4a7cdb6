/*
 * One dynamic wallpaper item. Besides the inherited image url and isMale flag, it carries a video
 * url, a title, a size kept as text, a long time value and a cover image url, each tied to a JSON
 * key. Missing Strings read as empty, and a missing time reads as 0.
 */
package com.dorsalia.module.main.bean.contribute;

import com.dorsalia.lib.json.annotations.JsonName;

/**
 * 动态壁纸
 */
public class ContributeDynamicWallpaperBean extends ContributeSingleImageBean {

    /**
     * The field is videoUrl but its JSON key is "video"; likewise, coverUrl maps to "cover".
     */
    @JsonName("video")
    private String videoUrl;
    @JsonName("title")
    private String title;
    @JsonName("size")
    private String size;
    @JsonName("time")
    private long time;
    @JsonName("cover")
    private String coverUrl;

    public String getCoverUrl() {
        return coverUrl == null ? "" : coverUrl;
    }

    public String getSize() {
        return size == null ? "" : size;
    }

    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getVideoUrl() {
        return videoUrl == null ? "" : videoUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
