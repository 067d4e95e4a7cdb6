/*
 * Describes one home header entry by integer type and title.
 */
package com.zalvifen.classic.bean.bbs;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

/**
 * class：BBSHomeHeadInfoType
 * describe：首页头部信息显示实体
 */
public class BBSHomeHeadInfoType extends Bean{

    @JsonName(value = "type")
    private int type;

    @JsonName(value = "title")
    private String title;

    public int getType() {
        return type;
    }

    /**
     * Returns an empty string instead of null, so callers can use the title without a null check.
     */
    public String getTitle() {
        return title == null ? "" : title;
    }
}
