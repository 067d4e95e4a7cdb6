/*
 * One mute duration option: a numeric id, a long timestamp value and a title. A missing title
 * reads as an empty string, and missing numbers read as 0.
 */
package com.dorsalia.module.main.bean.admin;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

/**
 * 禁言时长
 */
public class BanTimeBean extends Bean {

    @JsonName("timeId")
    private int timeId;

    @JsonName("timestamp")
    private long timestamp;

    @JsonName("title")
    private String title;

    public int getTimeId() {
        return timeId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }
}
