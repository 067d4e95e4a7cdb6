/*
 * Header notice entry for the forum home page, with a title and an int type; getTitle gives an
 * empty string when title is null.
 */
package com.dorsalia.module.main.bean.bbs;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

/**
 * 论坛首页头部通知类型
 *
 */
public class BBSHomeHeadInfoType extends Bean {
    @JsonName("title")
    private String title;
    @JsonName("type")
    private int type;

    public String getTitle() {
        return title == null ? "" : title;
    }

    public int getType() {
        return type;
    }
}
