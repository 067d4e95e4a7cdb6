package com.zalvifen.classic.bean.user;

import com.zalvifen.classic.instrument.bean.Bean;
import com.zalvifen.classic.json.annotation.JsonField;

import java.util.List;

/**
 * Payload under "data" of NewElfUserBean: user profile, VIP state and per-category forum rules.
 */
public class NewElfUserAllInfoBean extends Bean {

    @JsonField(name = "userinfo", type = NewElfUserInfoDetailBean.class)
    private NewElfUserInfoDetailBean userInfo;
    @JsonField(name = "vipinfo", type = NewElfVipInfoDetailBean.class)
    private NewElfVipInfoDetailBean vipInfo;

    @JsonField(name = "cate", type = ForumStatusDetailBean.class)
    List<ForumStatusDetailBean> cate;


    public NewElfUserInfoDetailBean getUserInfo() {
        return userInfo;
    }

    public NewElfVipInfoDetailBean getVipInfo() {
        return vipInfo;
    }

    /**
     * May return null; the list is handed out directly, so edits change this bean.
     */
    public List<ForumStatusDetailBean> getCate() {
        return cate;
    }
}
