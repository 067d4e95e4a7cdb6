/*
 * Describes one comment: its text, id, numeric type, creation time string and sid, with two
 * NewElfUserInfoDetailBean objects decoded from "creator" and "notificator". Each accessor reads
 * or writes its field directly, with no checks, defaults or conversion.
 */
package com.dorsalia.module.main.bean.work;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.module.main.bean.user.NewElfUserInfoDetailBean;

public class WorkCommentBean extends Bean {


    @JsonName("content")
    private String content;
    /**
     * commentId and sid are long, so ids beyond the int range survive decoding.
     */
    @JsonName("commentId")
    private long commentId;
    /**
     * The type value is passed through unchanged; nothing here gives its codes a meaning.
     */
    @JsonName("type")
    private int type;
    /**
     * Kept as the raw string from JSON; no date parsing happens in this bean.
     */
    @JsonName("create_time")
    private String create_time;

    @JsonName("sid")
    private long sid;

    /**
     * Decoded from its own nested object and stays null until bound or set, so callers should
     * check it before reading user fields.
     */
    @JsonName(
            subtypes = NewElfUserInfoDetailBean.class,
            value = "notificator"
    )
    private NewElfUserInfoDetailBean notificator;

    /**
     * The comment's author, decoded the same way as notificator and likewise null until bound or
     * set.
     */
    @JsonName(
            subtypes = NewElfUserInfoDetailBean.class,
            value = "creator"
    )
    private NewElfUserInfoDetailBean creator;

    public long getCommentId() {
        return commentId;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public NewElfUserInfoDetailBean getCreator() {
        return creator;
    }

    public NewElfUserInfoDetailBean getNotificator() {
        return notificator;
    }

    public long getSid() {
        return sid;
    }

    public int getType() {
        return type;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setCreator(NewElfUserInfoDetailBean creator) {
        this.creator = creator;
    }

    public void setNotificator(NewElfUserInfoDetailBean notificator) {
        this.notificator = notificator;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public void setType(int type) {
        this.type = type;
    }
}
