/*
 * Holds one submission category: an id, an icon, a title and a couple flag. Each is bound to a
 * JSON key by @JsonName and is read or replaced through plain getters and setters.
 */
package com.dorsalia.module.main.bean.work;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

/**
 * 投稿分类
 */

public class ContributeClassificationBean extends Bean {
    @JsonName(value = "cid")
    private String cid;

    @JsonName(value = "icon")
    private String icon;

    public boolean isCouple() {
        return couple;
    }

    public void setCouple(boolean couple) {
        this.couple = couple;
    }

    /**
     * This field is declared after its accessors. Field order inside the class does not change how
     * they work.
     */
    @JsonName(value = "couple")
    private boolean couple;


    @JsonName(value = "title")
    private String title;

    public String getCid() {
        return cid;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
