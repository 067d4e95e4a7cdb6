/*
 * Holds one goods entry as six private fields, each with a plain getter and setter that store and
 * return the value unchanged, with no validation or derived state.
 */
package com.dorsalia.module.main.bean;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class PointsGoodsInfoBean extends Bean {

  @JsonName(value = "create_time")
  private String create_time;
  @JsonName(value = "credit")
  private int credit;
  @JsonName(value = "exchangeCount")
  private int exchangeCount;
  @JsonName(value = "gid")
  private long gid;
  @JsonName(value = "picture")
  private String picture;
  @JsonName(value = "title")
  private String title;

  public String getCreate_time() {
    return create_time;
  }

  public int getCredit() {
    return credit;
  }

  public int getExchangeCount() {
    return exchangeCount;
  }

  public long getGid() {
    return gid;
  }

  public String getPicture() {
    return picture;
  }

  public String getTitle() {
    return title;
  }

  public void setCreate_time(String create_time) {
    this.create_time = create_time;
  }

  public void setCredit(int credit) {
    this.credit = credit;
  }

  public void setExchangeCount(int exchangeCount) {
    this.exchangeCount = exchangeCount;
  }

  public void setGid(long gid) {
    this.gid = gid;
  }

  public void setPicture(String picture) {
    this.picture = picture;
  }

  public void setTitle(String title) {
    this.title = title;
  }
}
