package com.zalvifen.classic.bean.user;

import com.zalvifen.classic.instrument.bean.Bean;
import com.zalvifen.classic.json.annotation.JsonField;

/**
 * Same create and reply flags as ForumStatusDetailBean plus isAdmin, without cid, name or getters.
 */
public class NewElfUserForumStatusDetailBean extends Bean {
    @JsonField(name = "disable_create_reason")
    private String disable_create_reason;

    @JsonField(name = "isAdmin")
    private boolean isAdmin;

    @JsonField(name = "enable_reply")
    private boolean enable_reply;

    @JsonField(name = "disable_reply_reason")
    private String disable_reply_reason;

    @JsonField(name = "enable_create")
    private boolean enable_create;
}
