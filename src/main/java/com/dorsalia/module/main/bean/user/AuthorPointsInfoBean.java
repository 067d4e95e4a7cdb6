/*
 * Groups a credit value, an address string, a length count and a list of PointsGoodsInfoBean
 * entries, each read and written through a plain getter and setter.
 */
package com.dorsalia.module.main.bean.user;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.module.main.bean.PointsGoodsInfoBean;

import java.util.List;

public class AuthorPointsInfoBean extends Bean {

  @JsonName(value = "addressJsonString")
  private String addressJsonString;
  @JsonName(value = "credit")
  private int credit;
  /**
   * length is set on its own; nothing here keeps it equal to the size of list.
   */
  @JsonName(value = "length")
  private int length;
  /**
   * subtypes names PointsGoodsInfoBean as the element class, which the List type argument does not
   * carry at runtime because Java erases it.
   */
  @JsonName(value = "list",subtypes = PointsGoodsInfoBean.class)
  private List<PointsGoodsInfoBean> list;

  public String getAddressJsonString() {
    return addressJsonString;
  }

  public int getCredit() {
    return credit;
  }

  public int getLength() {
    return length;
  }

  public List<PointsGoodsInfoBean> getList() {
    return list;
  }

  public void setAddressJsonString(String addressJsonString) {
    this.addressJsonString = addressJsonString;
  }

  public void setCredit(int credit) {
    this.credit = credit;
  }

  public void setLength(int length) {
    this.length = length;
  }

  /**
   * Keeps the caller's list reference itself, so later changes to that list show through getList.
   */
  public void setList(
      List<PointsGoodsInfoBean> list) {
    this.list = list;
  }
}
