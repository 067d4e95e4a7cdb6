/*
 * Nested reply under a floor: its content, its author as a BBSUser and the parent it answers as a
 * PostFloorReplyParentBean, each filled from the key in @JsonName. Getters return fields
 * unchanged, so content, parent and user may be null, unlike PostFloorBean's getters.
 */
package com.dorsalia.module.main.bean.bbs;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class PostFloorReplyBean extends Bean {
    @JsonName("content")
    private String content;
    @JsonName(value = "parent", subtypes = PostFloorReplyParentBean.class)
    private PostFloorReplyParentBean parent;
    @JsonName(value = "user", subtypes = BBSUser.class)
    private BBSUser user;

    public String getContent() {
        return this.content;
    }

    public PostFloorReplyParentBean getParent() {
        return this.parent;
    }

    public BBSUser getUser() {
        return this.user;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setParent(PostFloorReplyParentBean parent) {
        this.parent = parent;
    }

    public void setUser(BBSUser user) {
        this.user = user;
    }
}
