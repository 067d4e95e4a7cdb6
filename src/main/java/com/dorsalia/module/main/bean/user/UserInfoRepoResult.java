package com.dorsalia.module.main.bean.user;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonField;

public class UserInfoRepoResult extends Bean {
  @JsonField("uid")
  private long uid;

  /**
   * The field isNew gets the accessors isNew() and setNew(boolean). "isNew" is also the JSON key.
   */
  @JsonField("isNew")
  private boolean isNew;

  public long getUid() {
    return uid;
  }

  public boolean isNew() {
    return isNew;
  }

  public void setNew(boolean aNew) {
    isNew = aNew;
  }

  public void setUid(long uid) {
    this.uid = uid;
  }
}
