package com.zalvifen.classic.bean.bbs;

import com.zalvifen.classic.instrument.bean.Bean;
import com.zalvifen.classic.json.annotation.JsonField;

public class UserUnReadReplyNotifyBean extends Bean {
    @JsonField(name = "type")
    private int type;
    @JsonField(name = "user", type = BBSUser.class)
    private BBSUser user;
    @JsonField(name = "pos")
    private long pos;
    @JsonField(name = "topic", type = PostIntroduce.class)
    private PostIntroduce postIntroduce;
    /**
     * post and rPost share the NotifyPost type. Which one is present may depend on type.
     */
    @JsonField(name = "post", type = NotifyPost.class)
    private NotifyPost post;
    @JsonField(name = "rPost", type = NotifyPost.class)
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
