package com.zalvifen.classic.bean.user;

import com.zalvifen.classic.instrument.bean.Bean;
import com.zalvifen.classic.json.annotation.JsonField;

/**
 * Review permission read from the "ugc" key of NotifyDetailBean; "status" fills enableExamine.
 */
public class ExamineStatus extends Bean {

    @JsonField(name = "status")
    private boolean enableExamine;

    @JsonField(name = "msg")
    private String msg;

    public boolean isEnableExamine() {
        return enableExamine;
    }
}
