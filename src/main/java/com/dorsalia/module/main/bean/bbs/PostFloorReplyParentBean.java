/*
 * Parent of a nested reply, identified by uid, username and admin flag; getters return fields
 * unchanged, so uid and userName may be null.
 */
package com.dorsalia.module.main.bean.bbs;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class PostFloorReplyParentBean extends Bean {
    @JsonName("isAdmin")
    private boolean isAdmin;
    @JsonName("uid")
    private String uid;
    @JsonName("username")
    private String userName;

    public String getUid() {
        return this.uid;
    }

    public String getUserName() {
        return this.userName;
    }

    public boolean isAdmin() {
        return this.isAdmin;
    }
}
