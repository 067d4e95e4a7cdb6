/*
 * Holds a uid read from "uid" and a flag read from "isNew", with setUid and setNew writing them
 * back directly.
 */
package com.dorsalia.module.main.bean.user;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class UserInfoRepoResult extends Bean {
  @JsonName("uid")
  private long uid;

  @JsonName("isNew")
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
