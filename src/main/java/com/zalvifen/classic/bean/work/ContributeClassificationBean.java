package com.zalvifen.classic.bean.work;

import com.zalvifen.classic.instrument.bean.Bean;
import com.zalvifen.classic.json.annotation.JsonField;

/**
 * 【我要投稿】分类
 */
public class ContributeClassificationBean extends Bean {

    /**
     * cid is kept as a String here, not as a number.
     */
    @JsonField(name = "cid")
    private String cid;

    @JsonField(name = "title")
    private String title;

    @JsonField(name = "icon")
    private String icon;

    /**
     * The getters return fields as stored, so any of them can be null.
     */
    public String getCid() {
        return cid;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }
}
