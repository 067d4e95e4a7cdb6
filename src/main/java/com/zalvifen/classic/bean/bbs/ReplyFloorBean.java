package com.zalvifen.classic.bean.bbs;

import com.zalvifen.classic.json.annotation.JsonField;

/**
 * Extends PostFloorBean, so ReplyDetailBean.fillReplyFloors can pass each reply to
 * PostFloorBean.initPost.
 */
public class ReplyFloorBean extends PostFloorBean {
    @JsonField(name = "parent", type = PostFloorReplyParentBean.class)
    private PostFloorReplyParentBean parent;
    @JsonField(name = "cPid")
    private long cPid;

    /**
     * May be null. No default is substituted.
     */
    public PostFloorReplyParentBean getParent() {
        return parent;
    }
}
