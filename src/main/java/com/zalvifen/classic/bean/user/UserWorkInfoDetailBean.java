/*
 * Per-user work statistics read from JSON: rater details, avatar, name, uid and connection. It
 * also holds counts of profiles, wallpapers, qqsets and topics and of their collections. Getters
 * expose only the counts, returned as parsed, so any count missing from the response reads as 0.
 */
package com.zalvifen.classic.bean.user;

import com.zalvifen.classic.bean.work.RaterDetailBean;
import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class UserWorkInfoDetailBean extends Bean {
    @JsonName(value = "rater", subtypes = RaterDetailBean.class)
    private RaterDetailBean rater;

    @JsonName(value = "avatar")
    private String avatar;

    @JsonName(value = "username")
    private String username;   //用户昵称

    @JsonName(value = "profile_count")
    private int profile_count;

    @JsonName(value = "wallpaper_count")
    private int wallpaper_count;

    @JsonName(value = "qqset_count")
    private int qqset_count;

    /**
     * The three collection counts use JSON keys of the form x_collection_count but fields named
     * setCollectedCount, wallPaperCollectedCount and avatarCollectedCount, so qqset maps to set
     * and profile maps to avatar.
     */
    @JsonName(value = "qqset_collection_count")
    private int setCollectedCount;

    @JsonName(value = "wallpaper_collection_count")
    private int wallPaperCollectedCount;

    @JsonName(value = "profile_collection_count")
    private int avatarCollectedCount;

    @JsonName(value = "uid")
    private String uid;

    @JsonName(value = "connection")
    private String connection;

    @JsonName(value = "topic_count")
    private int topic_count;

    @JsonName(value = "topic_collection_count")
    private int topic_collection_count;

    public int getProfileCount() {
        return profile_count;
    }

    public int getWallpaperCount() {
        return wallpaper_count;
    }

    public int getQqsetCount() {
        return qqset_count;
    }

    public int getSetCollectedCount() {
        return setCollectedCount;
    }

    public int getWallPaperCollectedCount() {
        return wallPaperCollectedCount;
    }

    public int getAvatarCollectedCount() {
        return avatarCollectedCount;
    }

    public int getTopicCount() {
        return topic_count;
    }

    public int getTopicCollectionCount() {
        return topic_collection_count;
    }
}
