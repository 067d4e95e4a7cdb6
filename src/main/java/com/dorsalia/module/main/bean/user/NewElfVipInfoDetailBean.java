/*
 * Holds VIP data: a flag from "isVip", an int type, an invitee code, and start and end values
 * stored as longs. Each value has a plain getter and setter, and nothing checks that start
 * precedes end or ties type to the isVip flag.
 */
package com.dorsalia.module.main.bean.user;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class NewElfVipInfoDetailBean extends Bean {
  @JsonName("end")
  private long end;

  @JsonName("inviteeCode")
  private String inviteeCode;

  @JsonName("isVip")
  private boolean isVip;

  @JsonName("start")
  private long start;

  @JsonName("type")
  private int type;

  public long getEnd() {
    return end;
  }

  public String getInviteeCode() {
    return inviteeCode;
  }

  public long getStart() {
    return start;
  }

  public int getType() {
    return type;
  }

  public boolean isVip() {
    return isVip;
  }

  public void setEnd(long end) {
    this.end = end;
  }

  public void setInviteeCode(String inviteeCode) {
    this.inviteeCode = inviteeCode;
  }

  public void setStart(long start) {
    this.start = start;
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setVip(boolean vip) {
    isVip = vip;
  }
}
