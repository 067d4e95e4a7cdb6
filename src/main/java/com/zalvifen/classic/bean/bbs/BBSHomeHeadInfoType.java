package com.zalvifen.classic.bean.bbs;

import com.zalvifen.classic.instrument.bean.Bean;
import com.zalvifen.classic.json.annotation.JsonField;

/**
 * class：BBSHomeHeadInfoType
 * describe：首页头部信息显示实体
 */
public class BBSHomeHeadInfoType extends Bean{

    @JsonField(name = "type")
    private int type;

    @JsonField(name = "title")
    private String title;

    public int getType() {
        return type;
    }

    /**
     * Never returns null: a missing title becomes the empty string.
     */
    public String getTitle() {
        return title == null ? "" : title;
    }
}
