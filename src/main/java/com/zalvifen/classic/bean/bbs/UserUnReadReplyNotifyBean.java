package com.zalvifen.classic.bean.bbs;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class UserUnReadReplyNotifyBean extends Bean {
    @JsonName(value = "type")
    private int type;
    @JsonName(value = "user", subtypes = BBSUser.class)
    private BBSUser user;
    @JsonName(value = "pos")
    private long pos;
    @JsonName(value = "topic", subtypes = PostIntroduce.class)
    private PostIntroduce postIntroduce;
    /**
     * post and rPost share the NotifyPost type. Which one is present may depend on type.
     */
    @JsonName(value = "post", subtypes = NotifyPost.class)
    private NotifyPost post;
    @JsonName(value = "rPost", subtypes = NotifyPost.class)
    private NotifyPost notifyRPost;

    public PostIntroduce getPostIntroduce() {
        return postIntroduce;
    }

    public NotifyPost getPost() {
        return post;
    }

    public NotifyPost getNotifyRPost() {
        return notifyRPost;
    }

    public long getPos() {
        return pos;
    }

    public BBSUser getUser() {
        return user;
    }

    /**
     * A type other than 0, 1 or 2 makes all three checks false, so callers need a fallback branch.
     */
    public boolean isTypeOne() {
        return 1 == type;
    }

    public boolean isTypeTwo() {
        return 2 == type;
    }

    public boolean isTypeZero(){return type==0;}
}
