package com.dorsalia.module.main.bean.picture;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.JsonAnnotations.JsonField;

/**
 * Declares getters only, and no method in this class changes col, id or ti.
 */
public class WallPaperAlbumDetailBean extends Bean {
  @JsonField(value = "col")
  private int col;
  @JsonField(value = "id")
  private int id;
  @JsonField(value = "ti")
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
