package com.dorsalia.module.main.bean.user;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

/**
 * Profile handed over by a QQ or WeChat sign-in. It is serialized as the login request's info
 * JSON, so only the fields filled by the sign-in are sent.
 */
public class LoginRepoUserInfo extends Bean {
    @JsonName("openId")
    private String openId;
    @JsonName("unionid")
    private String unionid;
    @JsonName("nickname")
    private String nickname;
    @JsonName("avatarUrl")
    private String avatarUrl;
    @JsonName("gender")
    private String gender;
    @JsonName("city")
    private String city;
    @JsonName("province")
    private String province;
    @JsonName("year")
    private String year;
    @JsonName("imeiCode")
    private String imeiCode;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setImeiCode(String imeiCode) {
        this.imeiCode = imeiCode;
    }
}
