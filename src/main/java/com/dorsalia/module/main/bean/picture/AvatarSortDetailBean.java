/*
 * Holds one sort group: the col and id ints, the ti string and the imgs list of PictureDetailBean
 * entries. The class has getters only and no setters.
 */
package com.dorsalia.module.main.bean.picture;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.List;

public class AvatarSortDetailBean extends Bean {
  @JsonName(value = "col")
  private int col;
  @JsonName(value = "id")
  private int id;
  @JsonName(value = "imgs", subtypes = {PictureDetailBean.class})
  private List<PictureDetailBean> imgs;
  @JsonName(value = "ti")
  private String ti;

  public int getCol() {
    return this.col;
  }

  public int getId() {
    return this.id;
  }

  public List<PictureDetailBean> getImgs() {
    return this.imgs;
  }

  public String getTi() {
    return this.ti;
  }
}
