/*
 * Holds one forum topic as parsed from JSON through the @JsonName field mappings, plus the praise
 * and hate state that the UI toggles. The static initPostIntroduce turns the comma-joined thumbs
 * string into imgList once the page's size suffixes are known, and TopicBean calls it for each
 * parsed topic. After either clickHate or clickPraise runs, at most one of isPraised and isHated
 * is true. String and list getters return empty values instead of null.
 */
package com.dorsalia.module.main.bean.bbs;

import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.module.main.bean.BasePraiseBean;
import com.dorsalia.module.main.bean.picture.PictureDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 话题item
 */
public class PostIntroduce extends BasePraiseBean {
    @JsonName("tid")
    private long tid;
    /**
     * 分类名
     */
    @JsonName("cateName")
    private String cateName;
    /**
     * 标题
     */
    @JsonName("title")
    private String title;
    /**
     * 日期
     */
    @JsonName("timestamp")
    private String timestamp;
    /**
     * 内容
     */
    @JsonName("content")
    private String Content;
    /**
     * 张数数量
     */
    @JsonName("thumbLen")
    private String thumbLen;
    /**
     * 拼接后的图片名
     */
    @JsonName("thumb")
    private String thumbs;
    /**
     * 图片list
     */
    private List<PictureDetailBean> imgList;
    /**
     * 点赞中
     */
    @JsonName("like_status")
    private boolean isPraised;
    /**
     * 踩中
     */
    @JsonName("tread_status")
    private boolean isHated;
    /**
     * 点赞数
     */
    @JsonName("like_count")
    private int praisedCount;
    /**
     * 踩数
     */
    @JsonName("tread_count")
    private int hateCount;
    /**
     * 浏览数
     */
    @JsonName("viewcount")
    private String viewcount;
    /**
     * 回复数
     */
    @JsonName("postcount")
    private String postcount;
    /**
     * 最后回复时间
     */
    @JsonName("lastposttime")
    private String lastposttime;
    /**
     * 用户类
     */
    @JsonName(value = "user", subtypes = BBSUser.class)
    private BBSUser user;
    /**
     * 分类id
     */
    @JsonName("cid")
    private int cid;
    /**
     * 是否置顶
     */
    @JsonName("pinned")
    private boolean pinned;
    /**
     * 是否精华
     */
    @JsonName("selected")
    private int selected;
    /**
     * 是否锁定
     */
    @JsonName("locked")
    private boolean locked;
    /**
     * 是否通过
     */
    @JsonName("pass")
    private boolean isPass;
    /**
     * 是否被删除
     */
    @JsonName("deleted")
    private boolean deleted;


    /**
     * The counts are computed from the current flags before the flags are overwritten. The
     * base-class helpers receive the old isPraised and isHated, so moving setPraised or
     * setHateStatus above them would feed them the new state.
     */
    @Override
    public void clickHate(boolean isClick) {
        // isClick goes only to the praise-count helper here; the new hate count depends only on
        // the old hate flag and count.
        int addPraisedCount = getClickHateNewPraiseCount(isPraised, praisedCount, isClick);
        setPraisedCount(addPraisedCount);
        int addHatedCount = getClickHateNewHateCount(isHated, hateCount);
        setHateCount(addHatedCount);
        // Hating always clears praise, so a post is not left both praised and hated.
        setPraised(false);
        setHateStatus(isClick);
    }

    /**
     * Mirrors clickHate. The hate-count helper gets isClick, and the praise count depends only on
     * the old praise flag and count. Afterwards hate is cleared and praise follows isClick.
     */
    @Override
    public void clickPraise(boolean isClick) {
        int addPraisedCount = getClickPraiseNewPraiseCount(isPraised, praisedCount);
        setPraisedCount(addPraisedCount);
        int addHatedCount = getClickPraiseNewHateCount(isHated, hateCount, isClick);
        setHateCount(addHatedCount);
        setPraised(isClick);
        setHateStatus(false);
    }


    /**
     * Fills imgList from thumbs only when both thumbs and thumbLen are non-empty; thumbLen is
     * checked but its value is not used. When the check fails, imgList keeps whatever it held
     * before, and an unset list reads back as empty. sx, psx and ssx are passed through unchanged
     * to Utils.initImgList.
     */
    public static void initPostIntroduce(PostIntroduce post, String sx, String psx, String ssx) {
        String thumbs = post.getThumbs();
        String thumbLen = post.getThumbLen();
        // Reading through the getters means a null field arrives here as an empty string rather
        // than null.
        if (!StringUtils2.isEmpty(thumbs) && !StringUtils2.isEmpty(thumbLen)) {
            post.setImgList(Utils.initImgList(thumbs, sx, psx, ssx));
        }
    }

    /**
     * String getters like this one return an empty string for null, so callers can use the value
     * without a null check.
     */
    public String getCateName() {
        return cateName == null ? "" : cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public int getCid() {
        return cid;
    }

    public String getContent() {
        return Content == null ? "" : Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public int getHateCount() {
        return hateCount;
    }

    public void setHateCount(int hateCount) {
        this.hateCount = hateCount;
    }

    public String getThumbLen() {
        return thumbLen == null ? "" : thumbLen;
    }

    public void setThumbLen(String thumbLen) {
        this.thumbLen = thumbLen;
    }

    public String getThumbs() {
        return thumbs == null ? "" : thumbs;
    }

    public void setThumbs(String thumbs) {
        this.thumbs = thumbs;
    }

    /**
     * A null list yields a new empty list that is not stored, so items added to it are lost; use
     * setImgList to attach a list.
     */
    public List<PictureDetailBean> getImgList() {
        return imgList == null ? new ArrayList<>() : imgList;
    }

    public void setImgList(List<PictureDetailBean> imgList) {
        this.imgList = imgList;
    }

    public String getLastposttime() {
        return lastposttime == null ? "" : lastposttime;
    }

    public void setLastposttime(String lastposttime) {
        this.lastposttime = lastposttime;
    }

    public String getPostcount() {
        return postcount == null ? "" : postcount;
    }

    public void setPostcount(String postcount) {
        this.postcount = postcount;
    }

    public int getPraisedCount() {
        return praisedCount;
    }

    public void setPraisedCount(int praisedCount) {
        this.praisedCount = praisedCount;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public long getTid() {
        return tid;
    }

    public String getTimestamp() {
        return timestamp == null ? "" : timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public BBSUser getUser() {
        return user;
    }

    public void setUser(BBSUser user) {
        this.user = user;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isHated() {
        return isHated;
    }

    /**
     * Setter for isHated; clickHate and clickPraise call it only after the counts are updated.
     */
    public void setHateStatus(boolean hated) {
        isHated = hated;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isPass() {
        return isPass;
    }

    public void setPass(boolean pass) {
        isPass = pass;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public boolean isPraised() {
        return isPraised;
    }

    public void setPraised(boolean praised) {
        isPraised = praised;
    }

    public String getViewcount() {
        return viewcount == null ? "" : viewcount;
    }

    public void setViewcount(String viewcount) {
        this.viewcount = viewcount;
    }

    public List<PictureDetailBean> getimgList() {
        return imgList == null ? new ArrayList<>() : imgList;
    }
}
