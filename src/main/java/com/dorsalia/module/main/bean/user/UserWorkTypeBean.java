/*
 * Holds one work type entry, used as the "listMap" element in UserWorkBean, made of a title and an
 * int type; getTitle turns a null title into an empty string.
 */
package com.dorsalia.module.main.bean.user;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class UserWorkTypeBean extends Bean {
  @JsonName("title")
  private String title;

  @JsonName("type")
  private int type;

  public String getTitle() {
    return title == null ? "" : title;
  }

  public int getType() {
    return type;
  }
}
