/*
 * One floor of a topic, parsed with its author as a BBSUser and its nested replies as
 * PostFloorReplyBean. The image list can come straight from imgs, or initPost can rebuild it from
 * the pics string and the topic-level sx, ssx and psx; PostDetailBean.initPostGeneral does this
 * for every floor. Most getters turn null strings into empty strings and null lists into new empty
 * lists, but getToPid and getUser return the raw value.
 */
package com.dorsalia.module.main.bean.bbs;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.bean.picture.PictureDetailBean;

import java.util.ArrayList;
import java.util.List;

public class PostFloorBean extends Bean {
    @JsonName("content")
    private String content;
    @JsonName("downvotes")
    private int downvotes;
    /**
     * Set from the JSON key imgs, or overwritten by initPost when pics is not empty.
     */
    @JsonName("imgs")
    private List<PictureDetailBean> imgs;
    /**
     * 楼层
     */
    @JsonName("index")
    private int index;
    @JsonName("picLen")
    private String picLen;
    /**
     * Raw picture string that initPost turns into imgs through Utils.initImgList.
     */
    @JsonName("pics")
    private String pics;
    /**
     * 评论id
     */
    @JsonName("pid")
    private long pid;
    @JsonName("psx")
    private String psx;
    /**
     * 回复的数量
     */
    @JsonName("replies")
    private String replies;
    @JsonName(value = "reply", subtypes = PostFloorReplyBean.class)
    private List<PostFloorReplyBean> replyList;
    @JsonName("ssx")
    private String ssx;
    @JsonName("suffix")
    private String suffix;
    @JsonName("sx")
    private String sx;
    /**
     * Topic id, stored as a long as in PostDetailBean.tid.
     */
    @JsonName("tid")
    private long tid;
    /**
     * 创建时间
     */
    @JsonName("timestamp")
    private String timestamp;
    @JsonName("title")
    private String title;
    /**
     * 回复的评论id
     */
    @JsonName("toPid")
    private String toPid;
    @JsonName("upvotes")
    private int upvotes;
    @JsonName(value = "user", subtypes = BBSUser.class)
    private BBSUser user;

    /**
     * Takes sx, ssx and psx as arguments, so the floor's own sx, ssx and psx fields are not used
     * here. When pics is empty, imgs keeps whatever was parsed. The call passes psx before ssx to
     * Utils.initImgList.
     */
    public static void initPost(PostFloorBean model, String sx, String ssx, String psx) {
        String pics = model.getPics();
        Logger.logDebug("test_post_list", "initPost pics:[" + pics + "]");
        if (!StringUtils2.isEmpty(pics)) {
            model.setImgs(Utils.initImgList(pics, sx, psx, ssx));
        }
    }

    public String getContent() {
        return this.content == null ? "" : this.content;
    }

    public int getDownvotes() {
        return this.downvotes;
    }

    /**
     * Gives a fresh empty list on null; adding to it does not change the floor, so use setImgs
     * instead.
     */
    public List<PictureDetailBean> getImgs() {
        return this.imgs == null ? new ArrayList() : this.imgs;
    }

    public int getIndex() {
        return this.index;
    }

    public String getPicLen() {
        return this.picLen == null ? "" : this.picLen;
    }

    public String getPics() {
        return this.pics == null ? "" : this.pics;
    }

    public long getPid() {
        return this.pid;
    }

    public String getPsx() {
        return this.psx == null ? "" : this.psx;
    }

    /**
     * The reply count is a string, empty when absent, so parse it before arithmetic.
     */
    public String getReplies() {
        return this.replies == null ? "" : this.replies;
    }

    public List<PostFloorReplyBean> getReplyList() {
        return this.replyList == null ? new ArrayList() : this.replyList;
    }

    public String getSsx() {
        return this.ssx == null ? "" : this.ssx;
    }

    public String getSuffix() {
        return this.suffix == null ? "" : this.suffix;
    }

    public String getSx() {
        return this.sx == null ? "" : this.sx;
    }

    public long getTid() {
        return this.tid;
    }

    public String getTimestamp() {
        return this.timestamp == null ? "" : this.timestamp;
    }

    public String getTitle() {
        return this.title == null ? "" : this.title;
    }

    /**
     * Unlike the other string getters, this returns null when toPid was absent.
     */
    public String getToPid() {
        return this.toPid;
    }

    public int getUpvotes() {
        return this.upvotes;
    }

    /**
     * Returns null when the user key was absent.
     */
    public BBSUser getUser() {
        return this.user;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDownvotes(int downvotes) {
        this.downvotes = downvotes;
    }

    public void setImgs(List<PictureDetailBean> imgs) {
        this.imgs = imgs;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPicLen(String picLen) {
        this.picLen = picLen;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public void setReplies(String replies) {
        this.replies = replies;
    }

    /**
     * Stores the given list itself; getReplyList returns that same list afterward.
     */
    public void setReplyList(List<PostFloorReplyBean> replyList) {
        this.replyList = replyList;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToPid(String toPid) {
        this.toPid = toPid;
    }

    public void setUpvotes(int upvotes) {
        this.upvotes = upvotes;
    }

    public void setUser(BBSUser user) {
        this.user = user;
    }
}
