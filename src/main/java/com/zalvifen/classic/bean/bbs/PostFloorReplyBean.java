package com.zalvifen.classic.bean.bbs;

import com.zalvifen.classic.instrument.bean.Bean;
import com.zalvifen.classic.json.annotation.JsonField;

/**
 * class：PostFloorReplyBean
 * describe： 回复实体属性
 */
public class PostFloorReplyBean extends Bean {

    @JsonField(name = "user", type = BBSUser.class)
    private BBSUser user;

    @JsonField(name = "parent", type = PostFloorReplyParentBean.class)
    private PostFloorReplyParentBean parent;

    @JsonField(name = "content")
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
