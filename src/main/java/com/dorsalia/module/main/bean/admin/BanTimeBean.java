package com.dorsalia.module.main.bean.admin;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.JsonAnnotations.JsonField;

/**
 * 禁言时长
 */
public class BanTimeBean extends Bean {

    /**
     * One selectable ban duration. Its id, timestamp and display title come from JSON.
     */
    @JsonField("timeId")
    private int timeId;

    @JsonField("timestamp")
    private long timestamp;

    @JsonField("title")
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
