/*
 * Holds one floor of a topic: its user, index, ids, content, timestamp, vote counts, replies and a
 * raw pics string, plus the picture list built from that string. The text getters return empty
 * strings, and the list getters return fresh empty lists, in place of null. initPost, as
 * PostDetailBean.initFloors uses it, fills imgs from pics using the sx, ssx and psx strings.
 */
package com.zalvifen.classic.bean.bbs;

import com.dorsalia.module.main.bean.bbs.BBSUser;

import com.zalvifen.classic.bean.picture.PictureDetailBean;
import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.ArrayList;
import java.util.List;

/**
 * class：PostFloorBean
 * describe：帖子楼对象
 */
public class PostFloorBean extends Bean {

    @JsonName(value = "user", subtypes = BBSUser.class)
    private BBSUser user;

    @JsonName(value = "index")
    private int index;

    @JsonName(value = "toPid")
    private String toPid;

    @JsonName(value = "content")
    private String content;

    @JsonName(value = "timestamp")
    private String timestamp;

    @JsonName(value = "pid")
    private long pid;

    @JsonName(value = "tid")
    private long tid;

    @JsonName(value = "upvotes")
    private int upvotes;

    @JsonName(value = "downvotes")
    private int downvotes;

    /**
     * Raw picture data kept as one string; initPost turns it into imgs, so imgs stays unset until
     * that runs unless it was set some other way.
     */
    @JsonName(value = "pics")
    private String pics;

    @JsonName(value = "replies")
    private String replies;

    @JsonName(value = "reply", subtypes = PostFloorReplyBean.class)
    private List<PostFloorReplyBean> replyList;

    @JsonName(value = "imgs")
    private List<PictureDetailBean> imgs;

    @JsonName(value = "picLen")
    private String picLen;

    @JsonName(value = "title")
    private String title;

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public String getTimestamp() {
        return timestamp == null ? "" : timestamp;
    }

    public BBSUser getUser() {
        return user;
    }

    public String getReplies() {
        return replies == null ? "" : replies;
    }

    public int getIndex() {
        return index;
    }

    public String getPics() {
        return pics == null ? "" : pics;
    }

    public long getTid() {
        return tid;
    }

    public long getPid() {
        return pid;
    }

    public List<PostFloorReplyBean> getReplyList() {
        if (null == replyList) {
            return new ArrayList<>();
        }
        return replyList;
    }

    /**
     * The empty list returned for null is not stored, so adding to it does not change the floor;
     * use setImgs instead.
     */
    public List<PictureDetailBean> getImgs() {
        if (imgs == null) {
            return new ArrayList<>();
        }
        return imgs;
    }

    public void setImgs(List<PictureDetailBean> imgs){
        this.imgs = imgs;
    }

    // Builds the picture list from the raw pics string using the given url parts.
    public static void initPost(PostFloorBean bean, String sx, String ssx, String psx) {
        String pics = bean.getPics();
        Logger.logDebug("test_post_list", "initPost pics:[" + pics + "]");
        // getPics never returns null, so the check sees at least an empty string; when
        // StringUtils2.isEmpty counts it as empty, imgs is left as it was.
        if (!StringUtils2.isEmpty(pics)) {
            bean.setImgs(Utils.initImgList(pics, sx, psx, ssx));
        }
    }


}
