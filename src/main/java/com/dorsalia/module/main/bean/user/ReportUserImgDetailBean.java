/*
 * Holds a single url string read from the "url" key, exposed read-only.
 */
package com.dorsalia.module.main.bean.user;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class ReportUserImgDetailBean extends Bean {
  @JsonName("url")
  private String url;

  public String getUrl() {
    return url;
  }
}
