package com.zalvifen.classic.bean.user;

import com.zalvifen.classic.instrument.bean.Bean;
import com.zalvifen.classic.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class NewElfUserInfoDetailBean extends Bean {

    @JsonField(name = "uid")
    private String uid;
    @JsonField(name = "phone")
    private String phone;

    @JsonField(name = "gender")
    private String gender;

    /**
     * JSON key "picture" holds the avatar URL, and "username" below maps to nickName.
     */
    @JsonField(name = "picture")
    private String avatarUrl;

    @JsonField(name = "username")
    private String nickName;

    @JsonField(name = "isVip")
    private boolean isVip;
    @JsonField(name = "isAdmin")
    private boolean isAdmin;
    @JsonField(name = "isUgc")
    private boolean isUgc;
    @JsonField(name = "comTowards")
    private String comTowards;
    @JsonField(name = "transQQ")
    private String transQQ;
    @JsonField(name = "expireTime")
    private long expireTime;
    @JsonField(name = "joinComment")
    private String joinComment;
    @JsonField(name = "report", type = NewElfUserReportBean.class)
    private List<NewElfUserReportBean> reportList;
    @JsonField(name = "ugcReport", type = NewElfUserReportBean.class)
    private List<NewElfUserReportBean> ugcReportList;
    @JsonField(name = "ugcPush", type = UgcPushBean.class)
    private UgcPushBean ugcPushBean;
    @JsonField(name = "diamonds")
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
     * Overrides the parsed value in this object only.
     */
    public void setVip(boolean isVip) {
        this.isVip = isVip;
    }

    public boolean isAdmin() {
        return isAdmin;
    }


    public List<NewElfUserReportBean> getReportList() {
        // A null list yields a new empty list on every call, so items added to it are lost.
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
        // Gender "1" means male; null or any other value reads as not male.
        return "1".equals(this.gender);
    }

    /**
     * Inverse of isMale: true gives 1, false gives 2, matching the gender codes isMale reads. The
     * strings are fixed, so Integer.valueOf cannot fail.
     */
    public static int toGenderCode(boolean isMale) {
        return Integer.valueOf(isMale ? "1" : "2");
    }
}
