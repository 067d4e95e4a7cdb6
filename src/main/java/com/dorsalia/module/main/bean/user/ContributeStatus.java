/*
 * Carries a contribute permission flag from "status", a message and an int code; isShowToast is
 * true only when code equals 1, and code has no setter.
 */
package com.dorsalia.module.main.bean.user;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class ContributeStatus extends Bean {
  private final int SHOW_TOAST_CODE = 1;

  @JsonName("status")
  private boolean enableContribute;

  @JsonName("msg")
  private String msg;

  @JsonName("code")
  private int code;

  /**
   * A null message is returned as an empty string so callers can show it without a null check.
   */
  public String getMsg() {
    return msg == null ? "" : msg;
  }

  public boolean isEnableContribute() {
    return enableContribute;
  }

  public boolean isShowToast() {
    return SHOW_TOAST_CODE == code;
  }

  public void setEnableContribute(boolean enableContribute) {
    this.enableContribute = enableContribute;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }
}
