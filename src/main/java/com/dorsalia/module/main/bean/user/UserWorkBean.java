/*
 * Holds a count, a list of UserWorkTypeBean read from "listMap" and an AuthorInfoDetailBean read
 * from "userInfo".
 */
package com.dorsalia.module.main.bean.user;

import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.bean.work.AuthorInfoDetailBean;

import java.util.ArrayList;
import java.util.List;

public class UserWorkBean extends BaseResultBean {
  @JsonName("count")
  private int count;

  @JsonName(value = "listMap", subtypes = UserWorkTypeBean.class)
  private List<UserWorkTypeBean> workTypeList;

  @JsonName(value = "userInfo", subtypes = AuthorInfoDetailBean.class)
  private AuthorInfoDetailBean authorInfo;

  public int getCount() {
    return count;
  }

  public List<UserWorkTypeBean> getWorkTypeList() {
    // A null list becomes a new empty ArrayList, so callers can iterate without a null check;
    // authorInfo has no such default and may be null.
    return workTypeList == null ? new ArrayList<>() : workTypeList;
  }

  public AuthorInfoDetailBean getAuthorInfo() {
    return authorInfo;
  }
}
