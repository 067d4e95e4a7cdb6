/*
 * Contribution status read from JSON: whether contributing is enabled, a numeric result code and a
 * message.
 */
package com.zalvifen.classic.bean.user;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class ContributeStatus extends Bean {
    private final int schemaVersion = 1;

    @JsonName(value = "status")
    private boolean enableContribute;

    @JsonName(value = "code")
    private int code;

    @JsonName(value = "msg")
    private String msg;

    public boolean isEnableContribute() {
        return enableContribute;
    }

    public String getMsg() {
        // A null msg, as when the key is absent, comes back as an empty string, so callers never
        // get null.
        return msg == null ? "" : msg;
    }

    public boolean isSuccess() {
        // Only code 1 counts as success; an absent code stays 0 and reads as failure.
        return 1 == code;
    }
}
