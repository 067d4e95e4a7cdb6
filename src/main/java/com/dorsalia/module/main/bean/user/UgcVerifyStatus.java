package com.dorsalia.module.main.bean.user;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

/**
 * Review result of the user's works, shown once in a dialog: the work type, the result flag (a
 * number in text form) and the message.
 */
public class UgcVerifyStatus extends Bean {
  @JsonName("type")
  private String type;

  @JsonName("flag")
  private String flag;

  @JsonName("content")
  private String content;

  public String getType() {
    return type;
  }

  public String getFlag() {
    return flag;
  }

  public String getContent() {
    return content;
  }
}
