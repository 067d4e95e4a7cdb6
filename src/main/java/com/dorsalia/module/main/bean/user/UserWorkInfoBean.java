/*
 * Wraps one UserWorkInfoDetailBean read from the "userInfo" key; getUserInfo returns it unchanged,
 * possibly null.
 */
package com.dorsalia.module.main.bean.user;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class UserWorkInfoBean extends Bean {
  @JsonName(value = "userInfo", subtypes = UserWorkInfoDetailBean.class)
  private UserWorkInfoDetailBean userInfo;

  public UserWorkInfoDetailBean getUserInfo() {
    return userInfo;
  }
}
