/*
 * Carries an examine permission flag read from "status" and a message read from "msg"; getMsg
 * turns a null message into an empty string, and both values can also be set directly.
 */
package com.dorsalia.module.main.bean.user;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class ExamineStatus extends Bean {
  @JsonName("status")
  private boolean enableExamine;

  @JsonName("msg")
  private String msg;

  public String getMsg() {
    return msg == null ? "" : msg;
  }

  public boolean isEnableExamine() {
    return enableExamine;
  }

  public void setEnableExamine(boolean enableExamine) {
    this.enableExamine = enableExamine;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }
}
