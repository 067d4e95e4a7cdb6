/*
 * Per-category posting permissions read from JSON: a category id and name, whether creating and
 * replying are enabled, and a reason string for each when it is disabled. Getters hand back the
 * parsed values unchanged. The reason strings and cid can be null when their keys are absent, and
 * both flags default to false.
 */
package com.zalvifen.classic.bean.user;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class ForumStatusDetailBean extends Bean {
    @JsonName(value = "disable_create_reason")
    private String disable_create_reason;


    @JsonName(value = "enable_reply")
    private boolean enable_reply;

    @JsonName(value = "disable_reply_reason")
    private String disable_reply_reason;

    @JsonName(value = "cid")
    private String cid;

    @JsonName(value = "name")
    private String name;

    @JsonName(value = "enable_create")
    private boolean enable_create;

    public String getCid() {
        return cid;
    }

    public boolean getEnableCreate() {
        return enable_create;
    }

    public String getDisableCreateReason() {
        return disable_create_reason;
    }

    public boolean getEnableReply() {
        return enable_reply;
    }

    public String getDisableReplyReason() {
        return disable_reply_reason;
    }
}
