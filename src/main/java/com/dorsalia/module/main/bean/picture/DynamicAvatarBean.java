/*
 * Holds one dynamic avatar entry, keyed by @JsonName. DynamicAvatarListBean.initData derives
 * cover, playUrl and downloadUrl from the pl and vl values. Most String getters turn null into "",
 * so callers can concatenate or display them without a null check. The exceptions are getFromWhere
 * and getSize, which return the stored value as it is.
 */
package com.dorsalia.module.main.bean.picture;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class DynamicAvatarBean extends Bean {
  @JsonName(value = "cover")
  private String cover;
  @JsonName(value = "desc")
  private String desc;
  @JsonName(value = "downloadUrl")
  private String downloadUrl;
  /**
   * A boxed Long, so a missing duration stays null and is not turned into 0. getDuration passes
   * that null on to the caller.
   */
  @JsonName(value = "duration")
  private Long duration;
  @JsonName(value = "fromWhere")
  private String fromWhere;
  @JsonName(value = "id")
  private long id;
  @JsonName(value = "pl")
  private String pl;
  @JsonName(value = "playUrl")
  private String playUrl;
  @JsonName(value = "size")
  private String size;
  @JsonName(value = "type")
  private int type;
  @JsonName(value = "vl")
  private String vl;

  /**
   * cover, desc, downloadUrl, pl, playUrl and vl are read through getters that return "" for null.
   * A missing key therefore looks the same as an empty string to callers.
   */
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

  public long getId() {
    return this.id;
  }

  /**
   * pl and vl have no setters. After deserialization they are only read, as the relative parts
   * joined to the list's image and video bases.
   */
  public String getPl() {
    return pl == null ? "" : this.pl;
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

  public String getVl() {
    return vl == null ? "" : this.vl;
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
}
