/*
 * Wraps a list of CollectionHeadInfoType entries read from the "listMap" key; getListMap returns
 * the stored list as is, which may be null.
 */
package com.dorsalia.module.main.bean.user;

import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.module.main.bean.BaseResultBean;

import java.util.List;

public class CollectionHeadInfoBean extends BaseResultBean {

  @JsonName(value = "listMap", subtypes = CollectionHeadInfoType.class)
  private List<CollectionHeadInfoType> listMap;

  public List<CollectionHeadInfoType> getListMap() {
    return listMap;
  }
}
