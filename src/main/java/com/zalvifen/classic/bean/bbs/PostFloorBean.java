package com.zalvifen.classic.bean.bbs;

import com.zalvifen.classic.bean.picture.PictureDetailBean;
import com.zalvifen.classic.instrument.bean.Bean;
import com.zalvifen.classic.instrument.log.Logger;
import com.zalvifen.classic.instrument.utils.StringUtils;
import com.zalvifen.classic.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

/**
 * class：PostFloorBean
 * describe：帖子楼对象
 */
public class PostFloorBean extends Bean {

    @JsonField(name = "user", type = BBSUser.class)
    private BBSUser user;

    @JsonField(name = "index")
    private int index;

    @JsonField(name = "toPid")
    private String toPid;

    @JsonField(name = "content")
    private String content;

    @JsonField(name = "timestamp")
    private String timestamp;

    /**
     * pid and tid are long here, while NotifyPost keeps pid as a string.
     */
    @JsonField(name = "pid")
    private long pid;

    @JsonField(name = "tid")
    private long tid;

    @JsonField(name = "upvotes")
    private int upvotes;

    @JsonField(name = "downvotes")
    private int downvotes;

    @JsonField(name = "pics")
    private String pics;

    @JsonField(name = "replies")
    private String replies;

    @JsonField(name = "reply", type = PostFloorReplyBean.class)
    private List<PostFloorReplyBean> replyList;

    /**
     * Unlike reply, this key declares no element type; initPost may overwrite it from pics.
     */
    @JsonField(name = "imgs")
    private List<PictureDetailBean> imgs;

    @JsonField(name = "picLen")
    private String picLen;

    @JsonField(name = "title")
    private String title;

    /**
     * Text getters return empty strings for null; getUser returns null when no user was read.
     */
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

    /**
     * List getters return a new empty list when the field is null; additions to it are not stored.
     */
    public List<PostFloorReplyBean> getReplyList() {
        if (null == replyList) {
            return new ArrayList<>();
        }
        return replyList;
    }

    public List<PictureDetailBean> getImgs() {
        if (imgs == null) {
            return new ArrayList<>();
        }
        return imgs;
    }

    /**
     * Stores the given list as is; initPost uses this to replace imgs with parsed pictures.
     */
    public void setImgs(List<PictureDetailBean> imgs){
        this.imgs = imgs;
    }

    // Builds the picture list from the raw pics string using the given url parts.
    public static void initPost(PostFloorBean bean, String sx, String ssx, String psx) {
        String pics = bean.getPics();
        Logger.log("test_post_list", "initPost pics:[" + pics + "]");
        // getPics maps null to empty, so floors without pics skip parsing and keep their current
        // imgs.
        if (!StringUtils.isEmpty(pics)) {
            bean.setImgs(PictureListParser.parsePictures(pics, sx, psx, ssx));
        }
    }


}
