/*
 * Forum user profile read from the JSON keys named in @JsonName; PostFloorBean and
 * PostFloorReplyBean each hold one under the key user. Getters return fields unchanged, so string
 * fields can be null. Setters overwrite the avatar, background, description, name, signature, both
 * counts and one follow flag.
 */
package com.dorsalia.module.main.bean.bbs;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class BBSUser extends Bean {
    /**
     * The JSON key picture fills avatar, and the key card fills bgUrl.
     */
    @JsonName("picture")
    private String avatar;
    @JsonName("card")
    private String bgUrl;
    @JsonName("describe")
    private String describe;
    @JsonName("follow_count")
    private int follow_count;
    /**
     * Filled from follower_status and read only by getFollowed(); it is a separate field from
     * isFollowed below.
     */
    @JsonName("follower_status")
    private boolean Followed;
    @JsonName("follower_count")
    private int follower_count;
    @JsonName("uid")
    private String id;
    @JsonName("isAdmin")
    private boolean isAdmin;
    /**
     * Filled from follow_status; setFollowed() writes this field and isFollowed() reads it.
     */
    @JsonName("follow_status")
    private boolean isFollowed;
    @JsonName("username")
    private String nickName;
    @JsonName("signature")
    private String signature;

    public String getAvatar() {
        return avatar;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public String getDescribe() {
        return describe;
    }

    public int getFollow_count() {
        return follow_count;
    }

    public boolean getFollowed() {
        return this.Followed;
    }

    /**
     * Writes isFollowed, the follow_status value, not the Followed field that getFollowed()
     * returns.
     */
    public void setFollowed(boolean isFollowed) {
        this.isFollowed = isFollowed;
    }

    public int getFollower_count() {
        return this.follower_count;
    }

    public void setFollower_count(int follower_count) {
        this.follower_count = follower_count;
    }

    public void setFollow_count(int follow_count) {
        this.follow_count = follow_count;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
    public boolean isAdmin() {
        return isAdmin;
    }

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSignature() {
        return signature;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

}
