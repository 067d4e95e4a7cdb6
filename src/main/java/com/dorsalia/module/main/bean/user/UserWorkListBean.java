/*
 * Holds a page of ContributeDetailBean entries from "list", a PicStyleBean from "picStyle" and an
 * int maxCount that is stored independently of the list size.
 */
package com.dorsalia.module.main.bean.user;

import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.bean.work.ContributeDetailBean;
import com.dorsalia.module.main.bean.work.PicStyleBean;

import java.util.ArrayList;
import java.util.List;

public class UserWorkListBean extends BaseResultBean {
  @JsonName(value = "list", subtypes = ContributeDetailBean.class)
  private List<ContributeDetailBean> list;

  @JsonName(value = "picStyle", subtypes = PicStyleBean.class)
  private PicStyleBean picStyle;

  @JsonName("maxCount")
  private int maxCount;

  /**
   * A null list becomes a new empty ArrayList on each call; picStyle has no default and may be
   * null.
   */
  public List<ContributeDetailBean> getList() {
    return list == null ? new ArrayList<>() : list;
  }

  public int getMaxCount() {
    return maxCount;
  }

  public PicStyleBean getPicStyle() {
    return picStyle;
  }
}
