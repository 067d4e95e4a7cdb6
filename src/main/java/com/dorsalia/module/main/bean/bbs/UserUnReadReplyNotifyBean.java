/*
 * Holds one unread notification: its type code, the topic and the two posts it refers to, a user,
 * and a pos value. The typeIs helpers compare type against the three constants, and any other code
 * makes all three return false.
 */
package com.dorsalia.module.main.bean.bbs;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class UserUnReadReplyNotifyBean extends Bean {
    /**
     * 通知类型：帖子删除
     */
    public static final int TYPE_DELETED = 0;
    /**
     * 通知类型：有人回复贴子
     */
    public static final int TYPE_POST = 1;
    /**
     * 通知类型：有人回复你的评论
     */
    public static final int TYPE_COMMENTS = 2;

    /**
     * An instance whose type was never set keeps Java's default 0 and so reads as TYPE_DELETED.
     */
    @JsonName("type")
    private int type;
    @JsonName(value = "topic",subtypes = {PostIntroduce.class})
    private PostIntroduce postIntroduce;
    @JsonName(value = "post",subtypes = {NotifyPost.class})
    private NotifyPost post;
    @JsonName(value = "rPost",subtypes = {NotifyPost.class})
    private NotifyPost notifyRPost;
    @JsonName(value = "user",subtypes = {BBSUser.class})
    private BBSUser user;
    @JsonName("pos")
    private long pos;

    public NotifyPost getNotifyRPost() {
        return notifyRPost;
    }

    public long getPos() {
        return pos;
    }

    public NotifyPost getPost() {
        return post;
    }

    public PostIntroduce getPostIntroduce() {
        return postIntroduce;
    }

    public int getType() {
        return type;
    }

    public BBSUser getUser() {
        return user;
    }

    public boolean typeIsDelete(){
        return type == TYPE_DELETED;
    }

    public boolean typeIsPost(){
        return TYPE_POST == type;
    }


    public boolean typeIsReply(){
        return TYPE_COMMENTS == type;
    }
}
