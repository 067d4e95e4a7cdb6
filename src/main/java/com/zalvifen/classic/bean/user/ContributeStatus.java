package com.zalvifen.classic.bean.user;

import com.zalvifen.classic.instrument.bean.Bean;
import com.zalvifen.classic.json.annotation.JsonField;

/**
 * Contribution permission for one content kind, nested in NotifyDetailBean under three keys.
 */
public class ContributeStatus extends Bean {
    private final int schemaVersion = 1;

    @JsonField(name = "status")
    private boolean enableContribute;

    @JsonField(name = "code")
    private int code;

    @JsonField(name = "msg")
    private String msg;

    public boolean isEnableContribute() {
        return enableContribute;
    }

    public String getMsg() {
        // A null msg becomes "" so callers can display it without a check.
        return msg == null ? "" : msg;
    }

    /**
     * Only code 1 counts as success; any other value, including 0, does not.
     */
    public boolean isSuccess() {
        return 1 == code;
    }
}
