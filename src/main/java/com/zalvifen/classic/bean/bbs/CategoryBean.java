package com.zalvifen.classic.bean.bbs;

import com.zalvifen.classic.instrument.bean.Bean;
import com.zalvifen.classic.json.annotation.JsonField;

/**
 * class：CategoryBean
 * describe：首页模块分类topic信息
 */
public class CategoryBean extends Bean {

    @JsonField(name = "cid")
    private int cid;

    @JsonField(name = "name")
    private String name;

    @JsonField(name = "description")
    private String description;

    @JsonField(name = "icon")
    private String icon;

    @JsonField(name = "suffix")
    private String suffix;

    /**
     * Each enable flag pairs with a disable reason string below; only enable_create has an
     * accessor.
     */
    @JsonField(name = "enable_create")
    private boolean enable_create;

    @JsonField(name = "enable_post")
    private boolean enable_post;

    @JsonField(name = "enable_look")
    private boolean enable_look;

    @JsonField(name = "disable_create_reason")
    private String disable_create_reason;

    @JsonField(name = "disable_post_reason")
    private String disable_post_reason;

    @JsonField(name = "disable_look_reason")
    private String disable_look_reason;

    /**
     * Counts arrive as strings, so numeric use needs parsing by the caller.
     */
    @JsonField(name = "topic_count")
    private String topic_count;

    @JsonField(name = "post_count")
    private String post_count;

    @JsonField(name = "topic_pending_count")
    private String topic_pending_count;

    public int getCid() {
        return cid;
    }

    /**
     * Returns name as stored, possibly null, with no empty-string fallback.
     */
    public String getCategoryName() {
        return name;
    }

    public boolean isEnableCreate() {
        return enable_create;
    }
}
