package com.dorsalia.module.main.bean.user;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonField;

/**
 * Same create/reply fields as ForumStatusDetailBean, minus cid and name, plus an "isAdmin" flag.
 */
public class NewElfUserForumStatusDetailBean extends Bean {
  @JsonField("disable_create_reason")
  private String disable_create_reason;

  @JsonField("disable_reply_reason")
  private String disable_reply_reason;

  @JsonField("enable_create")
  private boolean enable_create;

  @JsonField("enable_reply")
  private boolean enable_reply;

  @JsonField("isAdmin")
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

  /**
   * Only isAdmin has a setter. The other fields have getters only.
   */
  public void setAdmin(boolean admin) {
    isAdmin = admin;
  }
}
