/*
 * Carries one picture-set entry: a rank, id, nickname, memo and suffix, plus card and avatar
 * images. Each image has a name with base and thumbnail URLs, and the card also has a preview URL.
 * Unlike the other beans in this package, it neither extends Bean nor carries @JsonName
 * annotations, and its only behaviour beyond the accessors is toString.
 */
package com.dorsalia.module.main.bean;

public class PictureSetDetailBean {

    /**
     * Every field keeps its Java default until its setter is called: null for Strings and 0 for
     * rank and id.
     */
    private int rank;
    private String avatar;
    private String cardPreviewUrl;
    private String avatarBaseUrl;
    private String nickname;
    private String card;
    private String memo;
    private String cardThumbnailUrl;
    private String suffix;
    private String avatarThumbnailUrl;
    private int id;
    private String cardBaseUrl;

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarBaseUrl() {
        return avatarBaseUrl;
    }

    public String getAvatarThumbnailUrl() {
        return avatarThumbnailUrl;
    }

    public String getCard() {
        return card;
    }

    public String getCardBaseUrl() {
        return cardBaseUrl;
    }

    public String getCardPreviewUrl() {
        return cardPreviewUrl;
    }

    public String getCardThumbnailUrl() {
        return cardThumbnailUrl;
    }

    public int getId() {
        return id;
    }

    public String getMemo() {
        return memo;
    }

    public String getNickname() {
        return nickname;
    }

    public int getRank() {
        return rank;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarBaseUrl(String avatarBaseUrl) {
        this.avatarBaseUrl = avatarBaseUrl;
    }

    public void setAvatarThumbnailUrl(String avatarThumbnailUrl) {
        this.avatarThumbnailUrl = avatarThumbnailUrl;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public void setCardBaseUrl(String cardBaseUrl) {
        this.cardBaseUrl = cardBaseUrl;
    }

    public void setCardPreviewUrl(String cardPreviewUrl) {
        this.cardPreviewUrl = cardPreviewUrl;
    }

    public void setCardThumbnailUrl(String cardThumbnailUrl) {
        this.cardThumbnailUrl = cardThumbnailUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    /**
     * Prints only the nickname, card base URL and avatar base URL. Unset values print as the text
     * null; for example, nickname "a" with no URLs gives PictureSetDetailBean nickName:[a]
     * cardUrl:[null] avatarUrl:[null].
     */
    @Override
    public String toString() {
        return "PictureSetDetailBean nickName:[" + nickname + "] cardUrl:[" + cardBaseUrl + "] avatarUrl:[" + avatarBaseUrl + "]";
    }
}
