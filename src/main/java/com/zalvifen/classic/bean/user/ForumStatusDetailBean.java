package com.zalvifen.classic.bean.user;

import com.zalvifen.classic.instrument.bean.Bean;
import com.zalvifen.classic.json.annotation.JsonField;

/**
 * Posting rules for one category; each disable_*_reason pairs with the enable_* flag of the same
 * action.
 */
public class ForumStatusDetailBean extends Bean {
    @JsonField(name = "disable_create_reason")
    private String disable_create_reason;


    @JsonField(name = "enable_reply")
    private boolean enable_reply;

    @JsonField(name = "disable_reply_reason")
    private String disable_reply_reason;

    @JsonField(name = "cid")
    private String cid;

    @JsonField(name = "name")
    private String name;

    @JsonField(name = "enable_create")
    private boolean enable_create;

    public String getCid() {
        return cid;
    }

    public boolean getEnableCreate() {
        return enable_create;
    }

    /**
     * May be null; unlike ContributeStatus.getMsg there is no empty-string default.
     */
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
