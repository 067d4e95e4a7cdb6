/*
 * One category entry holding an id, a title and an icon string, as listed by
 * ContributeTypeGeneral. Each getter returns its field as parsed, or null when the JSON lacked
 * that key.
 */
package com.zalvifen.classic.bean.work;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

/**
 * 【我要投稿】分类
 */
public class ContributeClassificationBean extends Bean {

    @JsonName(value = "cid")
    private String cid;

    @JsonName(value = "title")
    private String title;

    @JsonName(value = "icon")
    private String icon;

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
