package com.dorsalia.module.main.bean.user;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's profile as the account API returns it ("userinfo"), with the VIP period and
 * pay type copied on by UserManager.saveUserAllInfo, and the bound phone / WeChat / QQ ids.
 */
public class NewElfUserInfoDetailBean extends Bean {

    @JsonName(value = "uid")
    private String uid;

    @JsonName(value = "phone")
    private String phone;

    @JsonName(value = "gender")
    private String gender;

    @JsonName(value = "picture")
    private String avatarUrl;

    @JsonName(value = "username")
    private String nickName;

    @JsonName(value = "describe")
    private String describe;

    @JsonName(value = "card")
    private String bgUrl;

    @JsonName(value = "follow_count")
    private int follow_count;

    @JsonName(value = "follower_count")
    private int follower_count;

    @JsonName(value = "isVip")
    private boolean isVip;

    @JsonName(value = "isAdmin")
    private boolean isAdmin;

    @JsonName(value = "isUgc")
    private boolean isUgc;

    @JsonName(value = "comTowards")
    private String comTowards;

    @JsonName(value = "transQQ")
    private String transQQ;

    @JsonName(value = "expireTime")
    private long expireTime;

    @JsonName(value = "joinComment")
    private String joinComment;

    @JsonName(value = "report", subtypes = NewElfUserReportBean.class)
    private List<NewElfUserReportBean> reportList;

    @JsonName(value = "ugcReport", subtypes = NewElfUserReportBean.class)
    private List<NewElfUserReportBean> ugcReportList;

    @JsonName(value = "liveVerifyReason", subtypes = NewElfUserReportBean.class)
    private List<NewElfUserReportBean> liveVerifyReasonList;

    @JsonName(value = "diamonds")
    private int diamonds;

    @JsonName(value = "login_type")
    private int login_type;

    @JsonName(value = "wx_openid")
    private String wx_openid;

    @JsonName(value = "qq_openid")
    private String qq_openid;

    @JsonName(value = "vipStartTime")
    private long vipStartTime;

    @JsonName(value = "vipEndTime")
    private long vipEndTime;

    @JsonName(value = "payType")
    private int payType;

    @JsonName(value = "inviteeCode")
    private String inviteeCode;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public int getFollow_count() {
        return follow_count;
    }

    public void setFollow_count(int follow_count) {
        this.follow_count = follow_count;
    }

    public int getFollower_count() {
        return follower_count;
    }

    public void setFollower_count(int follower_count) {
        this.follower_count = follower_count;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean isVip) {
        this.isVip = isVip;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    public boolean isUgcUploader() {
        return isUgc;
    }

    public void setUgcUploader(boolean isUgc) {
        this.isUgc = isUgc;
    }

    public String getComTowards() {
        return comTowards;
    }

    public void setComTowards(String comTowards) {
        this.comTowards = comTowards;
    }

    public String getTransQQ() {
        return transQQ;
    }

    public void setTransQQ(String transQQ) {
        this.transQQ = transQQ;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getJoinComment() {
        return joinComment;
    }

    public void setJoinComment(String joinComment) {
        this.joinComment = joinComment;
    }

    public List<NewElfUserReportBean> getReportList() {
        if (reportList == null) {
            return new ArrayList<NewElfUserReportBean>();
        }
        return reportList;
    }

    public void setReportList(List<NewElfUserReportBean> reportList) {
        this.reportList = reportList;
    }

    public List<NewElfUserReportBean> getUgcReportList() {
        if (ugcReportList == null) {
            return new ArrayList<NewElfUserReportBean>();
        }
        return ugcReportList;
    }

    public void setUgcReportList(List<NewElfUserReportBean> ugcReportList) {
        this.ugcReportList = ugcReportList;
    }

    /** The preset reasons a reviewer may give for rejecting a live wallpaper. */
    public List<NewElfUserReportBean> getLiveVerifyReasonList() {
        return liveVerifyReasonList;
    }

    public int getDiamonds() {
        return diamonds;
    }

    public void setDiamonds(int diamonds) {
        this.diamonds = diamonds;
    }

    public int getLogin_type() {
        return login_type;
    }

    public void setLogin_type(int login_type) {
        this.login_type = login_type;
    }

    public String getWx_openid() {
        return wx_openid;
    }

    public void setWx_openid(String wx_openid) {
        this.wx_openid = wx_openid;
    }

    public String getQq_openid() {
        return qq_openid;
    }

    public void setQq_openid(String qq_openid) {
        this.qq_openid = qq_openid;
    }

    public long getVipStartTime() {
        return vipStartTime;
    }

    public void setVipStartTime(long vipStartTime) {
        this.vipStartTime = vipStartTime;
    }

    public long getVipEndTime() {
        return vipEndTime;
    }

    public void setVipEndTime(long vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getInviteeCode() {
        return inviteeCode;
    }

    public void setInviteeCode(String inviteeCode) {
        this.inviteeCode = inviteeCode;
    }

    public boolean isMale() {
        return "1".equals(this.gender);
    }

    public static int toGenderCode(boolean isMale) {
        return isMale ? 1 : 2;
    }
}
