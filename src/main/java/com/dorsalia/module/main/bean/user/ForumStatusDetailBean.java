/*
 * Describes one entry of the "cate" list in NewElfUserAllInfoBean: a cid and name plus separate
 * create and reply permissions, each with its own reason string. Every accessor returns its field
 * unchanged, so the reason strings and name may be null.
 */
package com.dorsalia.module.main.bean.user;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class ForumStatusDetailBean extends Bean {
  @JsonName("cid")
  private String cid;

  @JsonName("disable_create_reason")
  private String disable_create_reason;

  @JsonName("disable_reply_reason")
  private String disable_reply_reason;

  /**
   * The enable flags and their disable reasons are independent fields; nothing here clears a
   * reason when the matching flag is true, so callers must check the flag before showing a reason.
   */
  @JsonName("enable_create")
  private boolean enable_create;

  @JsonName("enable_reply")
  private boolean enable_reply;

  @JsonName("name")
  private String name;

  public String getCid() {
    return cid;
  }

  public String getDisable_create_reason() {
    return disable_create_reason;
  }

  public String getDisable_reply_reason() {
    return disable_reply_reason;
  }

  public String getName() {
    return name;
  }

  public boolean isEnable_create() {
    return enable_create;
  }

  public boolean isEnable_reply() {
    return enable_reply;
  }

  public void setCid(String cid) {
    this.cid = cid;
  }

  public void setDisable_create_reason(String disable_create_reason) {
    this.disable_create_reason = disable_create_reason;
  }

  public void setDisable_reply_reason(String disable_reply_reason) {
    this.disable_reply_reason = disable_reply_reason;
  }

  public void setEnable_create(boolean enable_create) {
    this.enable_create = enable_create;
  }

  public void setEnable_reply(boolean enable_reply) {
    this.enable_reply = enable_reply;
  }

  public void setName(String name) {
    this.name = name;
  }
}
