/*
 * Extends PictureDetailBean with a fid, a name, a public rank and the extra fields color, title
 * and content. PictureMixAlbum.initPictureMixAlbum builds the inherited addresses from name.
 */
package com.dorsalia.module.main.bean.picture;

import com.dorsalia.lib.json.annotations.JsonName;

/**
 * @ClassName PictureMix
 */
public class PictureMix extends PictureDetailBean {

  private int color;

  @JsonName(value = "fid")
  private int fid;
  @JsonName(value = "name")
  private String name;
  /**
   * Public as well as keyed, so it can be read and written without accessors, which it does not
   * have.
   */
  @JsonName(value = "rank")
  public int rank;
  private String title;
  private String content;

  public static final int EventUpType = 6;



  public int getColor() {
    return color;
  }

  public String getContent() {
    return content;
  }

  public int getFid() {
    return fid;
  }

  public String getName() {
    return name;
  }

  public String getTitle() {
    return title;
  }

  public void setColor(int color) {
    this.color = color;
  }

  public void setFid(int fid) {
    this.fid = fid;
  }

  public void setName(String name) {
    this.name = name;
  }



}
