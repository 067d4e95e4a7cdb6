/*
 * Review status read from JSON: a status flag exposed through isEnableExamine, plus a message
 * string.
 */
package com.zalvifen.classic.bean.user;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class ExamineStatus extends Bean {

    @JsonName(value = "status")
    private boolean enableExamine;

    @JsonName(value = "msg")
    private String msg;

    public boolean isEnableExamine() {
        return enableExamine;
    }
}
