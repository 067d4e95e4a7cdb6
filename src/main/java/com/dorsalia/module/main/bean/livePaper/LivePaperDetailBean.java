/*
 * Holds one live wallpaper item parsed from JSON, with its author, media, category, and like,
 * tread and collection state. Media fields are kept raw and passed through
 * CommonUtils.buildLiveWallpaperUrl when read. coverPreviewUrl is assembled from the built cover
 * plus a string from a PicStyleBean. The praise and hate handlers override BasePraiseBean and use
 * its count helpers, and after either call at most one of like and tread is set. The collect
 * methods adjust the collection count locally.
 */
package com.dorsalia.module.main.bean.livePaper;

import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.module.main.bean.BasePraiseBean;
import com.dorsalia.module.main.bean.work.PicStyleBean;
import com.dorsalia.module.main.utils.CommonUtils;

public class LivePaperDetailBean extends BasePraiseBean {
    @JsonName(value = "uid")
    private String uid;
    @JsonName(value = "sid")
    private String sid;
    @JsonName(value = "title")
    private String title;
    @JsonName(value = "lovers")
    private String lovers;
    @JsonName(value = "time")
    private String time;
    @JsonName(value = "size")
    private String size;
    @JsonName(value = "cid")
    private String cid;
    /**
     * Not passed through the URL builder on read. It holds the JSON value until initWallpaperUrl
     * overwrites it.
     */
    @JsonName(value = "coverPreviewUrl")
    private String coverPreviewUrl;
    @JsonName(value = "cover")
    private String cover;
    @JsonName(value = "video")
    private String video;
    @JsonName(value = "fail_content")
    private String fail_content;
    @JsonName(value = "label")
    private String label;
    @JsonName(value = "create_time")
    private String create_time;
    @JsonName(value = "cateName")
    private String cateName;
    @JsonName(value = "like_status")
    private boolean like_status;
    @JsonName(value = "tread_status")
    private boolean tread_status;
    @JsonName(value = "collection_status")
    private boolean collection_status;
    @JsonName(value = "like_count")
    private int like_count;
    @JsonName(value = "tread_count")
    private int tread_count;
    @JsonName(value = "collection_count")
    private int collection_count;
    @JsonName(value = "comment_count")
    private String comment_count;
    @JsonName(value = "username")
    private String username;
    @JsonName(value = "user_avatar")
    private String user_avatar;
    @JsonName(value = "avatar")
    private String avatar;
    @JsonName(value = "playCount")
    private int playCount;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLovers() {
        return lovers;
    }

    public void setLovers(String lovers) {
        this.lovers = lovers;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCoverPreviewUrl() {
        return coverPreviewUrl;
    }

    /**
     * Returns the built form while the setter stores the raw value, so passing this result back
     * into setCover would send it through buildLiveWallpaperUrl a second time.
     */
    public String getCover() {
        return CommonUtils.buildLiveWallpaperUrl(cover);
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * Same raw-in, built-out split as getCover.
     */
    public String getVideo() {
        return CommonUtils.buildLiveWallpaperUrl(video);
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getFail_content() {
        return fail_content;
    }

    public void setFail_content(String fail_content) {
        this.fail_content = fail_content;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public boolean isLike_status() {
        return like_status;
    }

    public void setLike_status(boolean like_status) {
        this.like_status = like_status;
    }

    public boolean isTread_status() {
        return tread_status;
    }

    public void setTread_status(boolean tread_status) {
        this.tread_status = tread_status;
    }

    public boolean isCollection_status() {
        return collection_status;
    }

    public void setCollection_status(boolean collection_status) {
        this.collection_status = collection_status;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public int getTread_count() {
        return tread_count;
    }

    public void setTread_count(int tread_count) {
        this.tread_count = tread_count;
    }

    public int getCollection_count() {
        return collection_count;
    }

    public void setCollection_count(int collection_count) {
        this.collection_count = collection_count;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    /**
     * The new counts are computed from the old like and tread flags, so both count updates must
     * run before the flags are overwritten. Afterwards like is cleared and tread follows
     * newHateStatus.
     */
    @Override
    public void clickHate(boolean newHateStatus) {
        setLike_count(this.getClickHateNewPraiseCount(like_status, like_count, newHateStatus));
        setTread_count(this.getClickHateNewHateCount(tread_status, tread_count));
        this.setLike_status(false);
        this.setTread_status(newHateStatus);
    }

    /**
     * Mirror of clickHate: counts are computed from the old flags first, then like follows
     * newPraiseStatus and tread is cleared.
     */
    @Override
    public void clickPraise(boolean newPraiseStatus) {
        setLike_count(this.getClickPraiseNewPraiseCount(like_status, like_count));
        setTread_count(this.getClickPraiseNewHateCount(tread_status, tread_count, newPraiseStatus));
        this.setLike_status(newPraiseStatus);
        this.setTread_status(false);
    }

    /**
     * Never goes below zero: 3 becomes 2, and 0 stays 0.
     */
    public void cancelCollect() {
        collection_count = collection_count == 0 ? 0 : collection_count - 1;
        collection_status = false;
    }

    /**
     * Adds one on every call, without looking at collection_status.
     */
    public void toCollect() {
        collection_count++;
        collection_status = true;
    }

    /**
     * Concatenates the built cover URL with the picStyle's live wallpaper preview string and
     * stores the result as coverPreviewUrl. Calling this before getCoverPreviewUrl is what yields
     * the built preview URL. A null picStyleBean throws here.
     */
    public void initWallpaperUrl(PicStyleBean picStyleBean) {
        setCoverPreviewUrl(getCover() + picStyleBean.getLivewallpaperpreview());
    }

    public void setCoverPreviewUrl(String coverPreviewUrl) {
        this.coverPreviewUrl = coverPreviewUrl;
    }
}
