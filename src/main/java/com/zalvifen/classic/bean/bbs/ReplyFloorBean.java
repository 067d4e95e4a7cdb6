/*
 * A PostFloorBean that adds a parent object holding a uid, username and admin flag, plus a cPid
 * value that has no getter.
 */
package com.zalvifen.classic.bean.bbs;

import com.dorsalia.lib.json.annotations.JsonName;

public class ReplyFloorBean extends PostFloorBean {
    @JsonName(value = "parent", subtypes = PostFloorReplyParentBean.class)
    private PostFloorReplyParentBean parent;
    @JsonName(value = "cPid")
    private long cPid;

    public PostFloorReplyParentBean getParent() {
        return parent;
    }
}
