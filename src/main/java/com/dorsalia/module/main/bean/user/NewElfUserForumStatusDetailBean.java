/*
 * Holds create and reply permissions with their disable reasons plus an admin flag read from
 * "isAdmin". Only the admin flag has a setter, so code outside this class can change that flag
 * alone; the permission flags and reasons are read-only here.
 */
package com.dorsalia.module.main.bean.user;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class NewElfUserForumStatusDetailBean extends Bean {
  @JsonName("disable_create_reason")
  private String disable_create_reason;

  @JsonName("disable_reply_reason")
  private String disable_reply_reason;

  @JsonName("enable_create")
  private boolean enable_create;

  @JsonName("enable_reply")
  private boolean enable_reply;

  @JsonName("isAdmin")
  private boolean isAdmin;

  public String getDisable_create_reason() {
    return disable_create_reason;
  }

  public String getDisable_reply_reason() {
    return disable_reply_reason;
  }

  public boolean isAdmin() {
    return isAdmin;
  }

  public boolean isEnable_create() {
    return enable_create;
  }

  public boolean isEnable_reply() {
    return enable_reply;
  }

  public void setAdmin(boolean admin) {
    isAdmin = admin;
  }
}
