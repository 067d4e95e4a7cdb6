/*
 * Holds one picture entry: an id, the relative name in, and the address fields base_url,
 * preview_property and thumb_property. The init methods of AvatarAlbumBean, AvatarSortBean and
 * WallPaperListBean, and PictureMixAlbum.initPictureMixAlbum, overwrite those address fields from
 * in or from a name. Whatever values came with the keys of the same names are replaced.
 */
package com.dorsalia.module.main.bean.picture;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

/**
 * @ClassName PictureDetailBean
 */
public class PictureDetailBean extends Bean {
  @JsonName(value = "base_url")
  private String base_url;
  @JsonName(value = "id")
  private int id;
  /**
   * The relative part joined after a base in every init method. For PictureMix entries it is set
   * from name instead.
   */
  @JsonName(value = "in")
  private String in;
  @JsonName(value = "preview_property")
  private String preview_property;
  @JsonName(value = "thumb_property")
  private String thumb_property;

  public String getBase_url() {
    return this.base_url;
  }


  public int getId() {
    return this.id;
  }

  public String getIn() {
    return this.in;
  }

  public String getPreview_property() {
    return this.preview_property;
  }

  public String getThumb_property() {
    return this.thumb_property;
  }

  public void setBase_url(String base_url) {
    this.base_url = base_url;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setIn(String in) {
    this.in = in;
  }


  public void setPreview_property(String preview_property) {
    this.preview_property = preview_property;
  }

  public void setThumb_property(String thumb_property) {
    this.thumb_property = thumb_property;
  }

}
