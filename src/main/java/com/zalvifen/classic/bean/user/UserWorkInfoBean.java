package com.zalvifen.classic.bean.user;

import com.zalvifen.classic.instrument.bean.Bean;
import com.zalvifen.classic.json.annotation.JsonField;

/**
 * Wrapper putting UserWorkInfoDetailBean under the "userInfo" key.
 */
public class UserWorkInfoBean extends Bean {


    @JsonField(name = "userInfo", type = UserWorkInfoDetailBean.class)
    private UserWorkInfoDetailBean userInfo;

    public UserWorkInfoDetailBean getUserInfo() {
        return userInfo;
    }
}
