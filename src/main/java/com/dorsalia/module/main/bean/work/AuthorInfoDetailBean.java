/*
 * Holds an author's avatar, link, user name, numeric id and a nested RaterDetailBean, each filled
 * from the JSON key named by @JsonName. The string getters return an empty string in place of
 * null, so callers can use them without null checks. getRater has no such guard and can return
 * null.
 */
package com.dorsalia.module.main.bean.work;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

/**
 * 作者信息
 */

public class AuthorInfoDetailBean extends Bean {
    @JsonName(value = "user_avatar")
    private String user_avatar;//String,图片地址

    @JsonName(value = "connection")
    private String connection;//String,链接地址

    @JsonName(value = "username")
    private String username;//String,用户名

    @JsonName(value = "rater", subtypes = RaterDetailBean.class)
    private RaterDetailBean rater;

    @JsonName(value = "uid")
    private int uid;//int,用户id

    public String getConnection() {
        return connection == null ? "" : connection;
    }

    public RaterDetailBean getRater() {
        return rater;
    }

    public int getUid() {
        return uid;
    }

    public String getUser_avatar() {
        return user_avatar == null ? "" : user_avatar;
    }

    public String getUsername() {
        return username == null ? "" : username;
    }
}
