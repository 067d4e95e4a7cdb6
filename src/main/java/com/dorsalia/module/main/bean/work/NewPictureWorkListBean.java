/*
 * Wraps a paged result of picture works: nextStart and length from the response, the "list" array
 * as NewPictureDetailBean items, and the picStyle whose suffixes those items can use to build
 * URLs.
 */
package com.dorsalia.module.main.bean.work;

import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.module.main.bean.BaseResultBean;

import java.util.ArrayList;
import java.util.List;

public class NewPictureWorkListBean extends BaseResultBean {

  @JsonName("nextStart")
  private int nextStart;

  @JsonName("length")
  private int length;

  @JsonName(
      subtypes = NewPictureDetailBean.class,
      value = "list"
  )
  private List<NewPictureDetailBean> list;

  @JsonName(subtypes = PicStyleBean.class, value = "picStyle")
  private PicStyleBean picStyle;


  public int getLength() {
    return length;
  }

  /**
   * Returns a new empty list when nothing was bound, so callers can iterate without a null check.
   * Items added to that empty list are not stored here.
   */
  public List<NewPictureDetailBean> getList() {
    if (list == null) {
      return new ArrayList<>();
    }

    return list;
  }

  public int getNextStart() {
    return nextStart;
  }

  public PicStyleBean getPicStyle() {
    return picStyle;
  }

  public void setNextStart(int nextStart) {
    this.nextStart = nextStart;
  }
}
