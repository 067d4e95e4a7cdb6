/*
 * Adds a single MemberShipStatusBean under the data key to the fields inherited from
 * BaseResultBean. getData returns null until data has been set.
 */
package com.dorsalia.module.main.bean.membership.payresult;

import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.module.main.bean.BaseResultBean;

/**
 * @ClassName PayResultBean
 */
public class PayResultBean extends BaseResultBean {
  @JsonName(value = "data")
  private MemberShipStatusBean data;

  public MemberShipStatusBean getData() {
    return data;
  }

  public void setData(MemberShipStatusBean data) {
    this.data = data;
  }
}
