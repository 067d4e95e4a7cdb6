/*
 * Wraps the userInfo object, parsed as a UserWorkInfoDetailBean with per-user work and collection
 * counts; it is null when the key is absent.
 */
package com.zalvifen.classic.bean.user;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class UserWorkInfoBean extends Bean {


    @JsonName(value = "userInfo", subtypes = UserWorkInfoDetailBean.class)
    private UserWorkInfoDetailBean userInfo;

    public UserWorkInfoDetailBean getUserInfo() {
        return userInfo;
    }
}
