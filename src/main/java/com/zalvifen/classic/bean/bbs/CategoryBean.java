/*
 * Describes one forum category: its id, name, description, icon and suffix, three enable flags for
 * create, post and look, a reason string for each disabled case, and topic, post and pending
 * counts kept as strings. Only the id, the name and the create flag have getters.
 */
package com.zalvifen.classic.bean.bbs;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

/**
 * class：CategoryBean
 * describe：首页模块分类topic信息
 */
public class CategoryBean extends Bean {

    @JsonName(value = "cid")
    private int cid;

    @JsonName(value = "name")
    private String name;

    @JsonName(value = "description")
    private String description;

    @JsonName(value = "icon")
    private String icon;

    @JsonName(value = "suffix")
    private String suffix;

    @JsonName(value = "enable_create")
    private boolean enable_create;

    @JsonName(value = "enable_post")
    private boolean enable_post;

    @JsonName(value = "enable_look")
    private boolean enable_look;

    @JsonName(value = "disable_create_reason")
    private String disable_create_reason;

    @JsonName(value = "disable_post_reason")
    private String disable_post_reason;

    @JsonName(value = "disable_look_reason")
    private String disable_look_reason;

    /**
     * The counts are strings, not numbers, so any arithmetic on them needs parsing first.
     */
    @JsonName(value = "topic_count")
    private String topic_count;

    @JsonName(value = "post_count")
    private String post_count;

    @JsonName(value = "topic_pending_count")
    private String topic_pending_count;

    public int getCid() {
        return cid;
    }

    public String getCategoryName() {
        return name;
    }

    /**
     * Only the create flag is exposed; the post and look flags and all three reasons have no
     * getters here.
     */
    public boolean isEnableCreate() {
        return enable_create;
    }
}
