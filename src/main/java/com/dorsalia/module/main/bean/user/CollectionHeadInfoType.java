/*
 * Holds one titled entry whose int type is tested against two fixed codes, 1 for post and 0 for
 * set, so any other value makes both checks false; getTitle turns a null title into an empty
 * string.
 */
package com.dorsalia.module.main.bean.user;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class CollectionHeadInfoType extends Bean {
  @JsonName("title")
  private String title;

  @JsonName("type")
  private int type;

  private final int TYPE_POST = 1;
  private final int TYPE_SET = 0;

  public String getTitle() {
    return title == null ? "" : title;
  }

  public int getType() {
    return type;
  }

  public boolean typeIsPost() {
    return TYPE_POST == type;
  }

  public boolean typeIsSet() {
    return type == TYPE_SET;
  }
}
