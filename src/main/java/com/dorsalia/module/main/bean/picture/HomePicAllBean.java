/*
 * Holds one page of the home picture feed: the list of HomePicDataBean sections, their length, a
 * PicStyleBean and the nextStart value. Only picStyle has no setter.
 */
package com.dorsalia.module.main.bean.picture;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.module.main.bean.work.PicStyleBean;

import java.util.List;

public class HomePicAllBean extends Bean {
  @JsonName(value = "length")
  private int length;

  public int getLength() {
    return length;
  }

  public void setLength(int length) {
    this.length = length;
  }

  @JsonName(value = "list", subtypes = HomePicDataBean.class)
  private List<HomePicDataBean> list;

  public List<HomePicDataBean> getList() {
    return list;
  }

  public void setList(List<HomePicDataBean> list) {
    this.list = list;
  }

  @JsonName(value = "picStyle", subtypes = PicStyleBean.class)
  private PicStyleBean picStyle;

  public PicStyleBean getPicStyle() {
    return picStyle;
  }

  /**
   * An int position returned with the page. It reads as 0 when the key is absent.
   */
  @JsonName(value = "nextStart")
  private int nextStart;

  public int getNextStart() {
    return nextStart;
  }

  public void setNextStart(int nextStart) {
    this.nextStart = nextStart;
  }
}
