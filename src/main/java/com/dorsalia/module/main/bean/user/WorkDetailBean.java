package com.dorsalia.module.main.bean.user;

import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.module.main.bean.work.ContributeDetailBean;

/**
 * Adds vote and thumb counts to ContributeDetailBean.
 */
public class WorkDetailBean extends ContributeDetailBean {
  @JsonName("down")
  private int down;

  private int total_thumbs;

  @JsonName("total_vote")
  private int total_vote;

  @JsonName("up")
  private int up;

  public int getDown() {
    return down;
  }

  /**
   * The praise count is the parent's own value, which "total_thumbs" fills and clickPraise and
   * clickHate adjust.
   */
  @Override
  public int getPraisedCount() {
    return super.getPraisedCount();
  }

  public int getTotal_vote() {
    return total_vote;
  }

  public int getUp() {
    return up;
  }
}
