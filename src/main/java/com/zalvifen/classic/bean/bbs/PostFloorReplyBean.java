package com.zalvifen.classic.bean.bbs;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

/**
 * class：PostFloorReplyBean
 * describe： 回复实体属性
 */
public class PostFloorReplyBean extends Bean {

    @JsonName(value = "user", subtypes = BBSUser.class)
    private BBSUser user;

    @JsonName(value = "parent", subtypes = PostFloorReplyParentBean.class)
    private PostFloorReplyParentBean parent;

    @JsonName(value = "content")
    private String content;

    /**
     * Parent and user are returned as stored; no fallback object is made for null.
     */
    public PostFloorReplyParentBean getParent() {
        return parent;
    }

    public BBSUser getUser() {
        return user;
    }

    /**
     * Unlike the floor getters, returns content as stored, so it can be null.
     */
    public String getContent() {
        return content;
    }
}
