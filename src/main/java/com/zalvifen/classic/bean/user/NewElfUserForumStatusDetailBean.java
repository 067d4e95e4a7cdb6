/*
 * Forum permission flags for a user as read from JSON: whether creating and replying are allowed,
 * the reason when each is disabled, and an admin flag. It declares no accessors of its own.
 */
package com.zalvifen.classic.bean.user;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class NewElfUserForumStatusDetailBean extends Bean {
    @JsonName(value = "disable_create_reason")
    private String disable_create_reason;

    @JsonName(value = "isAdmin")
    private boolean isAdmin;

    @JsonName(value = "enable_reply")
    private boolean enable_reply;

    @JsonName(value = "disable_reply_reason")
    private String disable_reply_reason;

    @JsonName(value = "enable_create")
    private boolean enable_create;
}
