package com.zalvifen.classic.bean.admin;

import com.zalvifen.classic.instrument.bean.Bean;
import com.zalvifen.classic.json.annotation.JsonField;

public class BanTimeBean extends Bean{

    @JsonField(name = "timeId")
    private int timeId;

    /**
     * Stored as long, unlike the String timestamps in post beans.
     */
    @JsonField(name = "timestamp")
    private long timestamp;

    @JsonField(name = "title")
    private String title;
}
