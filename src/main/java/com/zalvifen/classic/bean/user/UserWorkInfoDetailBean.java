package com.zalvifen.classic.bean.user;

import com.zalvifen.classic.bean.work.RaterDetailBean;
import com.zalvifen.classic.instrument.bean.Bean;
import com.zalvifen.classic.json.annotation.JsonField;

/**
 * Per-user counts by content kind: profile, wallpaper, qqset and topic, each with a collection
 * count.
 */
public class UserWorkInfoDetailBean extends Bean {
    @JsonField(name = "rater", type = RaterDetailBean.class)
    private RaterDetailBean rater;

    @JsonField(name = "avatar")
    private String avatar;

    @JsonField(name = "username")
    private String username;   //用户昵称

    @JsonField(name = "profile_count")
    private int profile_count;

    @JsonField(name = "wallpaper_count")
    private int wallpaper_count;

    @JsonField(name = "qqset_count")
    private int qqset_count;

    /**
     * Collection counts use renamed fields: qqset becomes set, and profile becomes avatar.
     */
    @JsonField(name = "qqset_collection_count")
    private int setCollectedCount;

    @JsonField(name = "wallpaper_collection_count")
    private int wallPaperCollectedCount;

    @JsonField(name = "profile_collection_count")
    private int avatarCollectedCount;

    @JsonField(name = "uid")
    private String uid;

    @JsonField(name = "connection")
    private String connection;

    @JsonField(name = "topic_count")
    private int topic_count;

    @JsonField(name = "topic_collection_count")
    private int topic_collection_count;

    /**
     * Getters return the raw counts with no range check.
     */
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
