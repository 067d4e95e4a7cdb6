/*
 * Holds a list of SystemUnreadNewsDetailBean read from "list" and an int read from "length". The
 * two are stored separately, so length need not match the list size, and getList may return null.
 */
package com.dorsalia.module.main.bean.user;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.List;

public class SystemUnreadNewsDataBean extends Bean {
  @JsonName("length")
  private int length;

  @JsonName(subtypes = SystemUnreadNewsDetailBean.class, value = "list")
  private List<SystemUnreadNewsDetailBean> list;

  public int getLength() {
    return length;
  }

  public List<SystemUnreadNewsDetailBean> getList() {
    return list;
  }

  public void setLength(int length) {
    this.length = length;
  }

  public void setList(List<SystemUnreadNewsDetailBean> list) {
    this.list = list;
  }
}
