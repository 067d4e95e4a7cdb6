/*
 * A user's profile as read from JSON: identity, contact, avatar and nickname, VIP and admin flags,
 * VIP expiry, report lists, UGC settings and a diamond count. Most getters return parsed values
 * unchanged. getReportList and the gender helpers add small conversions, and setVip and
 * setExpireTime overwrite the VIP state after parsing.
 */
package com.zalvifen.classic.bean.user;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.ArrayList;
import java.util.List;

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
    @JsonName(value = "ugcPush", subtypes = UgcPushBean.class)
    private UgcPushBean ugcPushBean;
    @JsonName(value = "diamonds")
    private int diamonds;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getGender() {
        return gender;
    }

    public String getPhone() {
        return phone;
    }

    public String getUid() {
        return uid;
    }


    public boolean isVip() {
        return isVip;
    }

    /**
     * Overwrites the parsed isVip value in place; nothing here keeps it in step with expireTime,
     * which has its own setter.
     */
    public void setVip(boolean isVip) {
        this.isVip = isVip;
    }

    public boolean isAdmin() {
        return isAdmin;
    }


    public List<NewElfUserReportBean> getReportList() {
        // A missing report list yields a new empty list on each call, so items added to that
        // result are not stored in the bean. A parsed list is returned itself, so changes made to
        // it are stored.
        if (reportList == null) {
            return new ArrayList<NewElfUserReportBean>();
        } else {
            return reportList;
        }
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public boolean isMale() {
        // The literal is the receiver, so a null gender is handled; null or any value other than
        // "1" counts as not male.
        return "1".equals(this.gender);
    }

    public static int toGenderCode(boolean isMale) {
        // Maps the flag to the same codes isMale reads: true gives 1 and false gives 2, parsed
        // from a string and unboxed to int.
        return Integer.valueOf(isMale ? "1" : "2");
    }
}
