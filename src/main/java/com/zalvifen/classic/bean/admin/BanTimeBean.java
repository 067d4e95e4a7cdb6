/*
 * One ban time choice: an integer id, a long timestamp and a title string.
 */
package com.zalvifen.classic.bean.admin;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class BanTimeBean extends Bean{

    @JsonName(value = "timeId")
    private int timeId;

    @JsonName(value = "timestamp")
    private long timestamp;

    @JsonName(value = "title")
    private String title;
}
