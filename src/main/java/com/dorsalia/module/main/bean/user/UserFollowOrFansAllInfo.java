/*
 * Holds one page of UserFollowOrFansInfo entries along with a count and a nextStart value, all of
 * which can be set.
 */
package com.dorsalia.module.main.bean.user;

import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.module.main.bean.BaseResultBean;

import java.util.ArrayList;
import java.util.List;

public class UserFollowOrFansAllInfo extends BaseResultBean {
  @JsonName("count")
  private int count;

  @JsonName(value = "list", subtypes = UserFollowOrFansInfo.class)
  private List<UserFollowOrFansInfo> list;

  @JsonName("nextStart")
  private int nextStart;

  public int getCount() {
    return count;
  }

  /**
   * A null list becomes a fresh empty ArrayList on each call, so adding to the returned list
   * changes the bean only when a list was set.
   */
  public List<UserFollowOrFansInfo> getList() {
    return list == null ? new ArrayList<>() : list;
  }

  public int getNextStart() {
    return nextStart;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public void setList(List<UserFollowOrFansInfo> list) {
    this.list = list;
  }

  public void setNextStart(int nextStart) {
    this.nextStart = nextStart;
  }
}
