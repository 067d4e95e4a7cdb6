/*
 * Top-level result whose "data" key holds a NewElfUserAllInfoBean; getData returns it unchanged,
 * possibly null.
 */
package com.dorsalia.module.main.bean.user;

import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.module.main.bean.BaseResultBean;

public class NewElfUserBean extends BaseResultBean {
  @JsonName(value = "data", subtypes = NewElfUserAllInfoBean.class)
  private NewElfUserAllInfoBean data;

  public NewElfUserAllInfoBean getData() {
    return data;
  }
}
