/*
 * Extends ContributeListBean with a title that getTitle returns as "" when missing.
 */
package com.dorsalia.module.main.bean.picture;

import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.module.main.bean.work.ContributeListBean;

public class HomeRecommendSetBean extends ContributeListBean {
  @JsonName(value = "title")
  private String title;

  public String getTitle() {
    return title == null ? "" : title;
  }
}
