/*
 * Maps one live wallpaper category from JSON: an integer category id, a title and an icon string.
 * The accessors only store and return the fields, so unset fields read as null strings and 0 for
 * cid.
 */
package com.dorsalia.module.main.bean.livePaper;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

/**
 * Describe:动态壁纸分类类型实体类
 */
public class LivePaperClassificationBean extends Bean {

    @JsonName(value = "cid")
    private int cid;
    @JsonName(value = "title")
    private String title;
    @JsonName(value = "icon")
    private String icon;

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
