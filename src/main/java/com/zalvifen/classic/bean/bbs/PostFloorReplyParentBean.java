package com.zalvifen.classic.bean.bbs;

import com.zalvifen.classic.instrument.bean.Bean;
import com.zalvifen.classic.json.annotation.JsonField;

/**
 * Getters return parsed values unchanged, so uid and userName may be null, unlike PostIntroduce's
 * string getters.
 */
public class PostFloorReplyParentBean extends Bean {

    @JsonField(name = "uid")
    private String uid;
    @JsonField(name = "username")
    private String userName;
    @JsonField(name = "isAdmin")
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
