/*
 * Maps one topic summary from JSON, adds a picture list that is built afterwards, and keeps praise
 * and tread state that the inherited toggles update. Most string getters turn null into an empty
 * string, so callers can bind them without checks. buildPictures fills pictures from thumb and
 * thumbLen plus three prefix strings passed in by the enclosing list; TopicBean.fillTopics calls
 * it for each topic. setPraised and setTread first recompute both counts from the current flags
 * and only then overwrite the flags, so the count updates must stay ahead of the flag setters.
 */
package com.zalvifen.classic.bean.bbs;

import com.dorsalia.module.main.bean.bbs.BBSUser;

import com.zalvifen.classic.bean.BasePraiseBean;
import com.zalvifen.classic.bean.picture.PictureDetailBean;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.ArrayList;
import java.util.List;

public class PostIntroduce extends BasePraiseBean {

    @JsonName(value = "tid")
    private long tid;//主题id
    @JsonName(value = "cid")
    private int cid;//板块id
    @JsonName(value = "title")
    private String title;//主题标题
    @JsonName(value = "content")
    private String Content;//内容
    @JsonName(value = "like_count")
    private int praisedCount;//赞数
    @JsonName(value = "tread_count")
    private int hateCount;//恶心数
    @JsonName(value = "like_status")
    private boolean isPraised;//是否赞过这个帖子
    @JsonName(value = "tread_status")
    private boolean isHated;//是否恶心这个帖子
    @JsonName(value = "lastposttime")
    private String lastposttime;//最后发表时间
    @JsonName(value = "postcount")
    private String postcount;//回复数
    @JsonName(value = "viewcount")
    private String viewcount;//查看数
    @JsonName(value = "selected")
    private int selected;//精华贴标识
    @JsonName(value = "pass")
    private boolean isPass;//是否通过
    @JsonName(value = "locked")
    private boolean locked;//是否被锁
    @JsonName(value = "deleted")
    private boolean deleted;//是否被删除
    @JsonName(value = "pinned")
    private boolean pinned;//是否置顶
    @JsonName(value = "timestamp")
    private String timestamp;
    @JsonName(value = "user", subtypes = BBSUser.class)
    private BBSUser user;
    @JsonName(value = "thumb")
    private String thumbs;//图片
    @JsonName(value = "thumbLen")
    private String thumbLen;
    @JsonName(value = "cateName")
    private String cateName;//板块名称

    /**
     * Not mapped from JSON; it stays null until setPictures or buildPictures assigns it.
     */
    private List<PictureDetailBean> pictures;

    public long getTid() {
        return tid;
    }

    public int getCid() {
        return cid;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getLastposttime() {
        return lastposttime == null ? "" : lastposttime;
    }

    public String getPostcount() {
        return postcount == null ? "" : postcount;
    }

    public String getViewcount() {
        return viewcount == null ? "" : viewcount;
    }

    public boolean isPinned() {
        return pinned;
    }

    public BBSUser getUser() {
        return user;
    }

    public void setUser(BBSUser user) {
        this.user = user;
    }

    public String getThumbs() {
        return thumbs == null ? "" : thumbs;
    }

    public String getThumbLen() {
        return thumbLen == null ? "" : thumbLen;
    }

    public String getCateName() {
        return cateName == null ? "" : cateName;
    }

    public boolean isPass() {
        return isPass;
    }

    public void setPass(boolean isPass) {
        this.isPass = isPass;
    }

    public int getSelected() {
        return selected;
    }

    public boolean isPraised() {
        return isPraised;
    }

    /**
     * Writes only the flag, unlike setPraised, which also adjusts both counts and clears the tread
     * flag.
     */
    public void setPraisedFlag(boolean isPraised) {
        this.isPraised = isPraised;
    }

    public boolean isHated() {
        return isHated;
    }

    public void setHated(boolean isHated) {
        this.isHated = isHated;
    }

    public int getPraisedCount() {
        return praisedCount;
    }

    public void setPraisedCount(int praisedCount) {
        this.praisedCount = praisedCount;
    }

    public int getHateCount() {
        return hateCount;
    }

    public void setHateCount(int hateCount) {
        this.hateCount = hateCount;
    }

    public List<PictureDetailBean> getPictures() {
        // A null field yields a fresh empty list that is not kept in the field, so items added to
        // it do not reach this bean.
        if (pictures == null) return new ArrayList<>();
        return pictures;
    }

    public void setPictures(List<PictureDetailBean> pictures) {
        this.pictures = pictures;
    }

    public static void buildPictures(final PostIntroduce content, final String sx, final String psx, final String ssx) {
        String thumb = content.getThumbs();
        String thumbLen = content.getThumbLen();
        // Both getters return an empty string for null, so this one check covers both missing and
        // empty values; when either is empty, pictures keeps whatever it held before.
        if (StringUtils2.isEmpty(thumb) || StringUtils2.isEmpty(thumbLen)) return;
        List<PictureDetailBean> list = Utils.initImgList(thumb, sx, psx, ssx);
        content.setPictures(list);
    }

    @Override
    public void setPraised(boolean praised) {
        // The counts are computed from the praise and tread flags as they stand before this call,
        // using helpers inherited from the parent class.
        setPraisedCount(toggleCount(isPraised, praisedCount));
        setHateCount(clearTreadCount(isHated, hateCount, praised));
        setPraisedFlag(praised);
        // Praise and tread exclude each other here: a praise call always leaves the tread flag
        // false, whether praised is true or false.
        setHated(false);
    }

    @Override
    public void setTread(boolean tread) {
        setPraisedCount(clearCount(isPraised, praisedCount, tread));
        setHateCount(toggleTreadCount(isHated, hateCount));
        // The praise flag is always cleared, whatever the value of tread.
        setPraisedFlag(false);
        setHated(tread);
    }
}
