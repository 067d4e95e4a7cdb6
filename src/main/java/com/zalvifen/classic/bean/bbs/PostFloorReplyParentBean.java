/*
 * Holds the uid, username and isAdmin flag read from a reply's parent JSON object; the class has
 * no setters, so the values are only read through its getters.
 */
package com.zalvifen.classic.bean.bbs;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class PostFloorReplyParentBean extends Bean {

    @JsonName(value = "uid")
    private String uid;
    @JsonName(value = "username")
    private String userName;
    @JsonName(value = "isAdmin")
    private boolean isAdmin;

    public String getUserName() {
        return userName;
    }

    public String getUid() {
        return uid;
    }

    public boolean isAdmin() {
        return isAdmin;
    }
}
