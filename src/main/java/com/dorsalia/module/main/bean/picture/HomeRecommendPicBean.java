/*
 * Holds a list of PictureMixAlbum entries together with three string arrays: prefix, pp and tp.
 * getData never returns null.
 */
package com.dorsalia.module.main.bean.picture;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName HomeRecommendPicBean
 */
public class HomeRecommendPicBean extends Bean {
  /**
   * The array getters return the stored arrays themselves, so changes a caller makes to an element
   * also change the bean.
   */
  @JsonName(value = "prefix", subtypes = String.class)
  private String[] prefix;

  @JsonName(value = "pp", subtypes = String.class)
  private String[] pp;

  @JsonName(value = "tp", subtypes = String.class)
  private String[] tp;

  @JsonName(value = "data", subtypes = PictureMixAlbum.class)
  List<PictureMixAlbum> data;

  public List<PictureMixAlbum> getData() {
    // A null data field gives a new empty list that is not stored, so additions to it are lost.
    return data == null ? new ArrayList<PictureMixAlbum>() : data;
  }

  public String[] getPp() {
    return pp;
  }

  public String[] getPrefix() {
    return prefix;
  }

  public String[] getTp() {
    return tp;
  }
}
