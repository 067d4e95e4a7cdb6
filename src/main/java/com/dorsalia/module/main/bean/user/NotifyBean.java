/*
 * Top-level result whose "data" key holds one NotifyDetailBean, returned by getData unchanged and
 * possibly null.
 */
package com.dorsalia.module.main.bean.user;

import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.module.main.bean.BaseResultBean;

public class NotifyBean extends BaseResultBean {
  @JsonName(value = "data", subtypes = NotifyDetailBean.class)
  private NotifyDetailBean data;

  public NotifyDetailBean getData() {
    return data;
  }
}
