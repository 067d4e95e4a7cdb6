/*
 * Holds one wallpaper category: the col and id ints and the ti label that WallPaperAlbumBean.init
 * compares against its filter. The class has getters only.
 */
package com.dorsalia.module.main.bean.picture;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class WallPaperAlbumDetailBean extends Bean {
  @JsonName(value = "col")
  private int col;
  @JsonName(value = "id")
  private int id;
  @JsonName(value = "ti")
  private String ti;

  public int getCol() {
    return col;
  }

  public int getId() {
    return id;
  }

  public String getTi() {
    return ti;
  }


}
