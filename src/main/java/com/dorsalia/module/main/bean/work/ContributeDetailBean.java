/*
 * Holds one submitted work as parsed from JSON: author fields, image addresses, many counters and
 * status flags, and a nested RaterDetailBean. getAvatar and getCard run the stored value through
 * CommonUtils.buildElfUrl, and initPictureUrl appends PicStyleBean suffixes to those results to
 * fill the thumbnail and preview fields. toCollect, cancelCollect, toFollow and cancelFollow
 * change local counters and flags. clickPraise and clickHate override BasePraiseBean and use its
 * helpers to recompute the praise and hate counts before updating the two flags.
 */
package com.dorsalia.module.main.bean.work;

import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.module.main.bean.BasePraiseBean;
import com.dorsalia.module.main.utils.CommonUtils;

/**
 * 投稿详细信息
 */

public class ContributeDetailBean extends BasePraiseBean {
    @JsonName(value = "uid")
    private long uid;//uid,Long类型

    @JsonName(value = "username")
    private String username;//String,用户名

    @JsonName(value = "avatar")
    private String avatar;//String,图片地址

    @JsonName(value = "user_avatar")
    private String user_avatar;//String,图片地址

    @JsonName(value = "card")
    private String card;//String,图片地址

    /**
     * praisedCount is read from total_thumbs and is the count that clickPraise and clickHate
     * recompute. thumbs_up is a separate long that no method here changes.
     */
    @JsonName(value = "total_thumbs")
    private int praisedCount; //总点赞次数

    /**
     * This field and the three address fields after it can be filled from JSON. initPictureUrl
     * overwrites all four with values built from card, avatar and the given PicStyleBean.
     */
    @JsonName(value = "cardPreviewSuffix")
    private String cardPreviewSuffix;

    @JsonName(value = "cardPreviewUrl")
    private String cardPreviewUrl;//String,预览时地址

    @JsonName(value = "avatarThumbUrl")
    private String avatarThumbUrl;//String,头像地址

    @JsonName(value = "cardThumbUrl")
    private String cardThumbUrl;//String,地址

    @JsonName(value = "rater", subtypes = RaterDetailBean.class)
    private RaterDetailBean rater;//评论员

    @JsonName(value = "thumbs_up")
    private long thumbs_up;//点赞总数，long类型

    @JsonName(value = "comment_count")
    private int comment_count;//评论总数，int类型

    @JsonName(value = "today_download")
    private int today_download;//今日下载数，int类型

    @JsonName(value = "total_download")
    private int total_download;//总下载数，int类型

    @JsonName(value = "today_view")
    private int today_view;//今日浏览数，int类型

    @JsonName(value = "total_view")
    private int total_view;//总浏览数，int类型

    @JsonName(value = "ksTitle")
    private String ksTitle;//String-点击ks组件-标题

    @JsonName(value = "sid")
    private String sid;//String

    @JsonName(value = "follow_count")
    private int follow_count;//int

    @JsonName(value = "fail_content")
    private String fail_content;//String

    /**
     * Followed is read from follower_status and is read back only by getFollowed. setFollowed,
     * toFollow and cancelFollow write isFollowed instead, which is bound to follow_status.
     */
    @JsonName(value = "follower_status")
    private boolean Followed;//boolean

    @JsonName(value = "create_time")
    private String create_time;//String

    /**
     * isPraised and isHated go with praisedCount and hateCount. After clickPraise or clickHate, at
     * most one of the two flags is true.
     */
    @JsonName(value = "like_status")
    private boolean isPraised;//是否点赞

    @JsonName(value = "tread_count")
    private int hateCount;//总差评数

    @JsonName(value = "tread_status")
    private boolean isHated;//是否差评

    @JsonName(value = "today_thumbs")
    private int today_thumbs;//int

    @JsonName(value = "collection_count")
    private int collection_count;//int

    @JsonName(value = "follow_status")
    private boolean isFollowed;//boolean

    @JsonName(value = "collection_status")
    private boolean isCollected;//boolean

    /**
     * bgUrl is bound to the JSON key user_card, so the field name does not match the key.
     */
    @JsonName(value = "user_card")
    private String bgUrl;//ks组件-背景地址

    @JsonName(value = "ksHome")
    private String ksHome;//ks组件-家网络地址

    @JsonName(value = "ksLink")
    private String ksLink;//ks组件-链接地址

    @JsonName(value = "name")
    private String name;

    @JsonName(value = "memo")
    private String memo;

    @JsonName(value = "label")
    private String label;

    @JsonName(value = "main_label")
    private String main_label;

    /**
     * Bound to user_describe; the field and its accessors use the name describe.
     */
    @JsonName(value = "user_describe")
    private String describe;//String,用户描述

    @JsonName(value = "follower_count")
    private int follower_count;//粉丝数

    /**
     * Returns the stored avatar passed through CommonUtils.buildElfUrl on every call. The field
     * itself and setAvatar keep the unconverted value.
     */
    public String getAvatar() {
        return CommonUtils.buildElfUrl(avatar);
    }

    public String getAvatarThumbUrl() {
        return avatarThumbUrl;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    /**
     * Applies the same conversion as getAvatar to card. initPictureUrl builds both card addresses
     * from this result.
     */
    public String getCard() {
        return CommonUtils.buildElfUrl(card);
    }

    public String getCardPreviewSuffix() {
        return cardPreviewSuffix;
    }

    public String getCardPreviewUrl() {
        return cardPreviewUrl;
    }

    public String getCardThumbUrl() {
        return cardThumbUrl;
    }

    public int getCollection_count() {
        return collection_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getDescribe() {
        return describe;
    }

    public String getFail_content() {
        return fail_content;
    }

    public int getFollow_count() {
        return follow_count;
    }

    public boolean getFollowed() {
        return Followed;
    }

    public int getFollower_count() {
        return follower_count;
    }

    public int getHateCount() {
        return hateCount;
    }

    public String getKsHome() {
        return ksHome;
    }

    public String getKsLink() {
        return ksLink;
    }

    public String getKsTitle() {
        return ksTitle;
    }

    public String getLabel() {
        return label;
    }

    public String getMain_label() {
        return main_label;
    }

    public String getMemo() {
        return memo;
    }

    public String getName() {
        return name;
    }

    public int getPraisedCount() {
        return praisedCount;
    }

    public RaterDetailBean getRater() {
        return rater;
    }

    public String getSid() {
        return sid;
    }

    public long getThumbs_up() {
        return thumbs_up;
    }

    public long getUid() {
        return uid;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Run this after card and avatar are set, since it reads getCard and getAvatar at call time.
     * Each address is the converted base plus a style suffix: if getCard returns c and the preview
     * style is p, cardPreviewUrl becomes cp and cardPreviewSuffix becomes p. A null picStyleBean
     * throws NullPointerException, and a null suffix is joined as the text null.
     */
    public void initPictureUrl(PicStyleBean picStyleBean) {
        String cardThumbnailStyle = picStyleBean.getCardthumbnailstyle();
        String avatarThumbnailStyle = picStyleBean.getAvatarthumbnailstyle();
        String cardPreviewStyle = picStyleBean.getCardpreviewstyle();
        setCardThumbUrl(getCard() + cardThumbnailStyle);
        setAvatarThumbUrl(getAvatar() + avatarThumbnailStyle);
        setCardPreviewUrl(getCard() + cardPreviewStyle);
        setCardPreviewSuffix(cardPreviewStyle);
    }

    public boolean isCollected() {
        return isCollected;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public boolean isHated() {
        return isHated;
    }

    public boolean isPraised() {
        return isPraised;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarThumbUrl(String avatarThumbUrl) {
        this.avatarThumbUrl = avatarThumbUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public void setCardPreviewSuffix(String cardPreviewSuffix) {
        this.cardPreviewSuffix = cardPreviewSuffix;
    }

    public void setCardPreviewUrl(String cardPreviewUrl) {
        this.cardPreviewUrl = cardPreviewUrl;
    }

    public void setCardThumbUrl(String cardThumbUrl) {
        this.cardThumbUrl = cardThumbUrl;
    }

    public void setCollected(boolean collected) {
        isCollected = collected;
    }

    public void setCollection_count(int collection_count) {
        this.collection_count = collection_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setFail_content(String fail_content) {
        this.fail_content = fail_content;
    }

    public void setFollow_count(int follow_count) {
        this.follow_count = follow_count;
    }

    public void setFollowed(boolean followed) {
        isFollowed = followed;
    }

    public void setFollower_count(int follower_count) {
        this.follower_count = follower_count;
    }

    public void setHateCount(int hateCount) {
        this.hateCount = hateCount;
    }

    public void setHated(boolean hated) {
        isHated = hated;
    }

    public void setKsHome(String ksHome) {
        this.ksHome = ksHome;
    }

    public void setKsLink(String ksLink) {
        this.ksLink = ksLink;
    }

    public void setKsTitle(String ksTitle) {
        this.ksTitle = ksTitle;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMain_label(String main_label) {
        this.main_label = main_label;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPraised(boolean praised) {
        isPraised = praised;
    }

    /**
     * The parameter named submitCount is stored into praisedCount.
     */
    public void setPraisedCount(int submitCount) {
        this.praisedCount = submitCount;
    }

    public void setRater(RaterDetailBean rater) {
        this.rater = rater;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setThumbs_up(long thumbs_up) {
        this.thumbs_up = thumbs_up;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Adds one to collection_count and sets the flag without checking isCollected, so two calls in
     * a row add two.
     */
    public void toCollect() {
        this.collection_count += 1;
        this.isCollected = true;
    }

    public void toFollow() {
        isFollowed = true;
    }

    /**
     * Clears the flag and lowers collection_count by one, but not below zero: 3 becomes 2, and 0
     * stays 0.
     */
    public void cancelCollect() {
        if (this.collection_count == 0) {
            this.collection_count -= 0;
        } else {
            this.collection_count -= 1;
        }
        this.isCollected = false;
    }

    public void cancelFollow() {
        isFollowed = false;
    }

    /**
     * The helper results are computed from the current isPraised, isHated and counts before the
     * setters below replace the flags. Moving setPraised or setHated above those lines would feed
     * the helpers the new state. Afterwards isPraised equals selectState and isHated is false.
     */
    @Override
    public void clickPraise(boolean selectState) {
        this.setPraisedCount(getClickPraiseNewPraiseCount(this.isPraised, this.praisedCount));
        // Only the hate-count helper receives selectState here. The praise-count helper gets only
        // the old flag and count.
        this.setHateCount(getClickPraiseNewHateCount(this.isHated, this.hateCount, selectState));
        this.setPraised(selectState);
        this.setHated(false);
    }

    /**
     * Mirrors clickPraise: both counts come from the old flags first, then isPraised is cleared
     * and isHated takes selectState.
     */
    @Override
    public void clickHate(boolean selectState) {
        // Here the praise-count helper gets selectState and the hate-count helper does not.
        this.setPraisedCount(getClickHateNewPraiseCount(this.isPraised, this.praisedCount, selectState));
        this.setHateCount(getClickHateNewHateCount(this.isHated, this.hateCount));
        this.setPraised(false);
        this.setHated(selectState);
    }
}
