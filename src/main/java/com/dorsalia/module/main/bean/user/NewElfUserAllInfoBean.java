/*
 * Groups three parts of one payload: the "cate" list of ForumStatusDetailBean, a
 * NewElfUserInfoDetailBean under "userinfo" and a NewElfVipInfoDetailBean under "vipinfo", each
 * returned by its getter with no null default.
 */
package com.dorsalia.module.main.bean.user;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.List;

public class NewElfUserAllInfoBean extends Bean {
  /**
   * Package-private unlike the other two fields, so code in the same package can read or replace
   * it directly.
   */
  @JsonName(subtypes = ForumStatusDetailBean.class, value = "cate")
  List<ForumStatusDetailBean> cate;

  @JsonName(subtypes = NewElfUserInfoDetailBean.class, value = "userinfo")
  private NewElfUserInfoDetailBean userInfo;

  @JsonName(subtypes = NewElfVipInfoDetailBean.class, value = "vipinfo")
  private NewElfVipInfoDetailBean vipInfo;

  public List<ForumStatusDetailBean> getCate() {
    return cate;
  }

  public NewElfUserInfoDetailBean getUserInfo() {
    return userInfo;
  }

  public NewElfVipInfoDetailBean getVipInfo() {
    return vipInfo;
  }
}
