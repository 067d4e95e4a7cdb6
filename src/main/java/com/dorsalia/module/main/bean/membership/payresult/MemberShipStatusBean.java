/*
 * Holds one membership status record with start and end as long values, an isVip flag and an int
 * type. Each field carries a @JsonName key equal to its own name, and the class has plain getters
 * and setters. PayResultBean carries one of these as its data.
 */
package com.dorsalia.module.main.bean.membership.payresult;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

/**
 * @ClassName MemberShipStatusBean
 */
public class MemberShipStatusBean extends Bean {
  @JsonName(value = "end")
  private long end;
  @JsonName(value = "isVip")
  private boolean isVip;
  @JsonName(value = "start")
  private long start;
  @JsonName(value = "type")
  private int type;

  public long getEnd() {
    return this.end;
  }

  public boolean getIsVip() {
    return this.isVip;
  }

  public long getStart() {
    return this.start;
  }

  public int getType() {
    return this.type;
  }

  public void setEnd(long end) {
    this.end = end;
  }

  public void setIsVip(boolean isVip) {
    this.isVip = isVip;
  }

  public void setStart(long start) {
    this.start = start;
  }

  public void setType(int type) {
    this.type = type;
  }
}
