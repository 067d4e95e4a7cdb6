/*
 * Holds one dynamic wallpaper entry with width and height in addition to the usual media fields,
 * each keyed by @JsonName. cover, desc, downloadUrl and playUrl are read as "" when null, while
 * fromWhere and size are returned as they are. Unlike DynamicAvatarBean, it has no pl or vl parts,
 * so nothing here builds its addresses. They arrive already complete or are set through the
 * setters.
 */
package com.dorsalia.module.main.bean.picture;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class DynamicWallpaperBean extends Bean {
  @JsonName(value = "cover")
  private String cover;
  @JsonName(value = "desc")
  private String desc;
  @JsonName(value = "downloadUrl")
  private String downloadUrl;
  /**
   * A boxed Long, so an absent duration is kept as null rather than 0. Callers of getDuration must
   * handle null before unboxing.
   */
  @JsonName(value = "duration")
  private Long duration;
  @JsonName(value = "fromWhere")
  private String fromWhere;
  /**
   * width and height are plain ints, so a missing key reads as 0. Check for 0 before using them as
   * a size or a ratio.
   */
  @JsonName(value = "height")
  private int height;
  @JsonName(value = "id")
  private long id;
  @JsonName(value = "playUrl")
  private String playUrl;
  @JsonName(value = "size")
  private String size;
  @JsonName(value = "type")
  private int type;
  @JsonName(value = "width")
  private int width;

  public String getCover() {
    return cover == null ? "" : this.cover;
  }

  public String getDesc() {
    return desc == null ? "" : this.desc;
  }

  public String getDownloadUrl() {
    return downloadUrl == null ? "" : this.downloadUrl;
  }

  public Long getDuration() {
    return this.duration;
  }

  public String getFromWhere() {
    return this.fromWhere;
  }

  public int getHeight() {
    return this.height;
  }

  public long getId() {
    return this.id;
  }

  public String getPlayUrl() {
    return playUrl == null ? "" : this.playUrl;
  }

  public String getSize() {
    return this.size;
  }

  public int getType() {
    return this.type;
  }

  public int getWidth() {
    return this.width;
  }

  public void setCover(String cover) {
    this.cover = cover;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

  public void setDownloadUrl(String downloadUrl) {
    this.downloadUrl = downloadUrl;
  }

  public void setDuration(Long duration) {
    this.duration = duration;
  }

  public void setFromWhere(String fromWhere) {
    this.fromWhere = fromWhere;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public void setId(long id) {
    this.id = id;
  }

  public void setPlayUrl(String playUrl) {
    this.playUrl = playUrl;
  }

  public void setSize(String size) {
    this.size = size;
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setWidth(int width) {
    this.width = width;
  }

}
