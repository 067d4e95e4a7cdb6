/*
 * User block of the forum home page (HomeTabGeneral.user) with phone, unread count and the forum
 * admin and banned flags, read from the keys in @JsonName and exposed only through getters.
 */
package com.dorsalia.module.main.bean.bbs;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

/**
 * 论坛首页user对象
 *
 */
public class BBSUserGeneral extends Bean {
    @JsonName("phone")
    private String phone;
    @JsonName("unread")
    private int unread;
    /**
     * 是否为论坛管理员
     */
    @JsonName("isAdmin")
    private boolean isAdmin;
    /**
     * 是否被禁言
     */
    @JsonName("isBanned")
    private boolean isBanned;

    public String getPhone() {
        return phone;
    }

    public int getUnread() {
        return unread;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public boolean isBanned() {
        return isBanned;
    }
}
