/*
 * Holds one photo item parsed from JSON: ids, author fields, image addresses, a RaterDetailBean,
 * and three status flags each paired with a count. getPic runs the stored pic through
 * CommonUtils.buildElfUrl, while getCard and getAvatar return their fields unchanged.
 * initPictureUrl joins the unconverted card with PicStyleBean suffixes to fill the thumbnail and
 * preview fields. No method here changes a status flag together with its count.
 */
package com.dorsalia.module.main.bean.work;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.module.main.utils.CommonUtils;

/**
 * 影友圈
 */

public class ContributePhotoDetailBean extends Bean {
    @JsonName(value = "sid")
    private String sid;//String,图片的sid

    /**
     * uid is a String here, not a long as in ContributeDetailBean, so comparing the two needs a
     * conversion.
     */
    @JsonName(value = "uid")
    private String uid;//String,用户id

    @JsonName(value = "username")
    private String username;//String,用户名

    @JsonName(value = "avatar")
    private String avatar;

    /**
     * user_avatar has a setter but no getter in this class.
     */
    @JsonName(value = "user_avatar")
    private String user_avatar;

    @JsonName(value = "create_time")
    private String create_time;//String,创建时间

    /**
     * Stored unconverted. getPic returns it through CommonUtils.buildElfUrl, and setPic stores the
     * value as given.
     */
    @JsonName(value = "pic")
    private String pic;//String,图片的原地址

    @JsonName(value = "card")
    private String card;

    /**
     * Only the JSON key or setImgPreviewSuffix fill this; initPictureUrl leaves it untouched.
     */
    @JsonName(value = "imgPreviewSuffix")
    private String imgPreviewSuffix;//String,预览时的后缀

    @JsonName(value = "imgPreviewUrl")
    private String imgPreviewUrl;//String,图片预览地址

    @JsonName(value = "imgThumbUrl")
    private String imgThumbUrl;//String,图片的缩略图地址

    @JsonName(value = "rater", subtypes = RaterDetailBean.class)
    private RaterDetailBean rater;

    /**
     * Each flag and count pair below is set independently. Callers that toggle a like, tread or
     * collection must update both the flag and the count themselves.
     */
    @JsonName(value = "like_status")
    private boolean like_status;//Boolean,点赞状态，

    @JsonName(value = "like_count")
    private int like_count;//int

    @JsonName(value = "tread_status")
    private boolean tread_status;//Boolean

    @JsonName(value = "tread_count")
    private int tread_count;//int

    @JsonName(value = "collection_status")
    private boolean collection_status;//Boolean,是否收藏

    @JsonName(value = "collection_count")
    private int collection_count;//int,收藏总数

    @JsonName(value = "cid")
    private String cid;//String

    @JsonName(value = "cateName")
    private String cateName;//String

    @JsonName(value = "label")
    private String label;//String

    /**
     * Returns avatar as stored, with no URL conversion.
     */
    public String getAvatar() {
        return avatar;
    }

    public String getCard() {
        return card;
    }

    public String getCateName() {
        return cateName;
    }

    public int getCollection_count() {
        return collection_count;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getImgPreviewSuffix() {
        return imgPreviewSuffix;
    }

    public String getImgPreviewUrl() {
        return imgPreviewUrl;
    }

    public String getImgThumbUrl() {
        return imgThumbUrl;
    }

    public String getLabel() {
        return label;
    }

    public String getPic() {
        return CommonUtils.buildElfUrl(pic);
    }

    public RaterDetailBean getRater() {
        return rater;
    }

    public String getSid() {
        return sid;
    }

    public int getTread_count() {
        return tread_count;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Uses getCard, which returns card without buildElfUrl, as the base. For example, if card is
     * c, the thumbnail style is t and the preview style is p, imgThumbUrl becomes ct and
     * imgPreviewUrl becomes cp. A null picStyleBean throws NullPointerException, and a null card
     * or style is joined as the text null, so set card first.
     */
    public void initPictureUrl(PicStyleBean picStyleBean) {
        String cardThumbnailStyle = picStyleBean.getCardthumbnailstyle();
        String cardPreviewStyle = picStyleBean.getCardpreviewstyle();
        setImgThumbUrl(getCard() + cardThumbnailStyle);
        setImgPreviewUrl(getCard() + cardPreviewStyle);
    }

    public boolean isCollection_status() {
        return collection_status;
    }

    public boolean isLike_status() {
        return like_status;
    }

    public boolean isTread_status() {
        return tread_status;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public void setCollection_count(int collection_count) {
        this.collection_count = collection_count;
    }

    public void setCollection_status(boolean collection_status) {
        this.collection_status = collection_status;
    }

    public void setImgPreviewSuffix(String imgPreviewSuffix) {
        this.imgPreviewSuffix = imgPreviewSuffix;
    }

    public void setImgPreviewUrl(String imgPreviewUrl) {
        this.imgPreviewUrl = imgPreviewUrl;
    }

    public void setImgThumbUrl(String imgThumbUrl) {
        this.imgThumbUrl = imgThumbUrl;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLike_status(boolean like_status) {
        this.like_status = like_status;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setRater(RaterDetailBean rater) {
        this.rater = rater;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setTread_count(int tread_count) {
        this.tread_count = tread_count;
    }

    public void setTread_status(boolean tread_status) {
        this.tread_status = tread_status;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
