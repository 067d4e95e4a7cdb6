/*
 * One forum board: its id, name, icon, description, suffix and counts, and whether browsing,
 * creating topics or posting is allowed, with reason texts for each. Instances arrive as elements
 * of the category lists in CategoryListBean and HomeTabGeneral. Counts stay strings as parsed.
 * Only getSuffix replaces null with an empty string, so the other getters may return null.
 */
package com.dorsalia.module.main.bean.bbs;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

/**
 * 板块
 *
 */

public class CategoryBean extends Bean {
    /**
     * 板块id
     */
    @JsonName("cid")
    private int cid;
    /**
     * 板块描述
     */
    @JsonName("description")
    private String description;

    @JsonName("disable_create_reason")
    private String disable_create_reason;
    /**
     * 不可浏览的原因
     */
    @JsonName("disable_look_reason")
    private String disable_look_reason;
    /**
     * 不可回复的原因
     */
    @JsonName("disable_post_reason")
    private String disable_post_reason;

    /**
     * 是否能发帖
     */
    @JsonName("enable_create")
    private boolean enable_create;
    /**
     * 是否能浏览
     */
    @JsonName("enable_look")
    private boolean enable_look;
    /**
     * 是否能评论
     */
    @JsonName("enable_post")
    private boolean enable_post;
    /**
     * 板块icon
     */
    @JsonName("icon")
    private String icon;
    /**
     * 板块名字
     */
    @JsonName("name")
    private String name;
    /**
     * 评论数量
     */
    @JsonName("post_count")
    private String post_count;
    /**
     * 板块后缀
     */
    @JsonName("suffix")
    private String suffix;
    /**
     * 发帖数量
     */
    @JsonName("topic_count")
    private String topic_count;
    /**
     * 待审核数量
     */
    @JsonName("topic_pending_count")
    private String topic_pending_count;

    /**
     * Board id as an int, unlike PostDetailBean, which stores cid as a string and parses it in
     * getCid.
     */
    public int getCid() {
        return cid;
    }
    /**
     * Returns null when the key was absent.
     */
    public String getDisable_look_reason() {
        return disable_look_reason;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    /**
     * The count is a string, so callers must parse it before arithmetic; it is null when absent.
     */
    public String getPost_count() {
        return post_count;
    }

    /**
     * The only getter here that maps null to an empty string, so the suffix can be appended
     * without a null check.
     */
    public String getSuffix() {
        return suffix == null ? "" : suffix;
    }

    public String getTopic_count() {
        return topic_count;
    }

    public String getTopic_pending_count() {
        return topic_pending_count;
    }

    /**
     * False when the key is missing, because a boolean field defaults to false unless parsed.
     */
    public boolean isEnable_create() {
        return enable_create;
    }

    public boolean isEnable_look() {
        return enable_look;
    }

    /**
     * A board built in code can only be given its id, texts, icon, counts and the look flag and
     * reason through these setters.
     */
    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisable_look_reason(String disable_look_reason) {
        this.disable_look_reason = disable_look_reason;
    }

    public void setEnable_look(boolean enable_look) {
        this.enable_look = enable_look;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPost_count(String post_count) {
        this.post_count = post_count;
    }

    public void setTopic_count(String topic_count) {
        this.topic_count = topic_count;
    }

    public void setTopic_pending_count(String topic_pending_count) {
        this.topic_pending_count = topic_pending_count;
    }
}
