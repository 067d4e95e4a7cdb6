/*
 * Groups the parts of one user's data payload: the user detail under userinfo, the VIP detail
 * under vipinfo, and the cate array of per-category forum permissions.
 */
package com.zalvifen.classic.bean.user;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.List;

public class NewElfUserAllInfoBean extends Bean {

    @JsonName(value = "userinfo", subtypes = NewElfUserInfoDetailBean.class)
    private NewElfUserInfoDetailBean userInfo;
    @JsonName(value = "vipinfo", subtypes = NewElfVipInfoDetailBean.class)
    private NewElfVipInfoDetailBean vipInfo;

    /**
     * getCate returns this list as is, so it is null rather than empty when the response has no
     * cate array.
     */
    @JsonName(value = "cate", subtypes = ForumStatusDetailBean.class)
    List<ForumStatusDetailBean> cate;


    public NewElfUserInfoDetailBean getUserInfo() {
        return userInfo;
    }

    public NewElfVipInfoDetailBean getVipInfo() {
        return vipInfo;
    }

    public List<ForumStatusDetailBean> getCate() {
        return cate;
    }
}
