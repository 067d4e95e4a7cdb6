/*
 * Holds a reply floor: a PostFloorBean plus a cPid and a PostFloorReplyParentBean parent, both
 * read-only after parsing.
 */
package com.dorsalia.module.main.bean.bbs;

import com.dorsalia.lib.json.annotations.JsonName;

public class ReplyFloorBean extends PostFloorBean {
    @JsonName("cPid")
    private long cPid;
    @JsonName(value = "parent", subtypes = {PostFloorReplyParentBean.class})
    private PostFloorReplyParentBean parent;

    public PostFloorReplyParentBean getParent() {
        return parent;
    }

    public long getcPid() {
        return cPid;
    }
}
