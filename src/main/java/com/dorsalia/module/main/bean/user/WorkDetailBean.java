package com.dorsalia.module.main.bean.user;

import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.module.main.bean.work.ContributeDetailBean;

/**
 * Adds vote and thumb counts to ContributeDetailBean.
 */
public class WorkDetailBean extends ContributeDetailBean {
  @JsonName("down")
  private int down;

  @JsonName("total_thumbs")
  private int total_thumbs;

  @JsonName("total_vote")
  private int total_vote;

  @JsonName("up")
  private int up;

  public int getDown() {
    return down;
  }

  /**
   * Here the praise count comes from "total_thumbs" instead of the parent's own value.
   */
  @Override
  public int getPraisedCount() {
    return total_thumbs;
  }

  public int getTotal_vote() {
    return total_vote;
  }

  public int getUp() {
    return up;
  }
}
