package com.zalvifen.classic.bean.admin;

import com.zalvifen.classic.instrument.bean.Bean;
import com.zalvifen.classic.json.annotation.JsonField;

public class BanReasonBean extends Bean {

    /**
     * Reason id and text; neither has an accessor here.
     */
    @JsonField(name = "reasonId")
    private int reasonId;

    @JsonField(name = "content")
    private String content;
}
