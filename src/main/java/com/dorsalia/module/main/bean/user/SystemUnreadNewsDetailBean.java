/*
 * Holds one notice entry made of display strings such as avatar, username, title and content, a
 * link pair, numeric nid and uid, an int openType and a group of four wx_ strings. Every getter
 * and setter passes its value through unchanged, so any string may be null and nothing validates
 * or converts a value.
 */
package com.dorsalia.module.main.bean.user;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class SystemUnreadNewsDetailBean extends Bean {
  @JsonName("avatar")
  private String avatar;

  @JsonName("content")
  private String content;

  /**
   * create_time is kept as a raw string, so any parsing or formatting of it happens outside this
   * class.
   */
  @JsonName("create_time")
  private String create_time;

  /**
   * link and link_content come from separate keys; either can be present without the other.
   */
  @JsonName("link")
  private String link;

  @JsonName("link_content")
  private String link_content;

  @JsonName("nid")
  private long nid;

  /**
   * openType is an int while type is a String, so comparing type needs equals rather than ==.
   */
  @JsonName("openType")
  private int openType;

  @JsonName("title")
  private String title;

  @JsonName("type")
  private String type;

  @JsonName("uid")
  private long uid;

  @JsonName("username")
  private String username;

  /**
   * The four wx_ fields are read from their own keys and are independent; nothing here requires
   * them to be filled together.
   */
  @JsonName("wx_appId")
  private String wx_appId;

  @JsonName("wx_path")
  private String wx_path;

  @JsonName("wx_type")
  private String wx_type;

  @JsonName("wx_username")
  private String wx_username;

  public String getAvatar() {
    return avatar;
  }

  public String getContent() {
    return content;
  }

  public String getCreate_time() {
    return create_time;
  }

  public String getLink() {
    return link;
  }

  public String getLink_content() {
    return link_content;
  }

  public long getNid() {
    return nid;
  }

  public int getOpenType() {
    return openType;
  }

  public String getTitle() {
    return title;
  }

  public String getType() {
    return type;
  }

  public long getUid() {
    return uid;
  }

  public String getUsername() {
    return username;
  }

  public String getWx_appId() {
    return wx_appId;
  }

  public String getWx_path() {
    return wx_path;
  }

  public String getWx_type() {
    return wx_type;
  }

  public String getWx_username() {
    return wx_username;
  }

  public void setAvatar(String avatar) {
    this.avatar = avatar;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setCreate_time(String create_time) {
    this.create_time = create_time;
  }

  public void setLink(String link) {
    this.link = link;
  }

  public void setLink_content(String link_content) {
    this.link_content = link_content;
  }

  public void setNid(long nid) {
    this.nid = nid;
  }

  public void setOpenType(int openType) {
    this.openType = openType;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setType(String type) {
    this.type = type;
  }

  public void setUid(long uid) {
    this.uid = uid;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  public void setWx_appId(String wx_appId) {
    this.wx_appId = wx_appId;
  }

  public void setWx_path(String wx_path) {
    this.wx_path = wx_path;
  }

  public void setWx_type(String wx_type) {
    this.wx_type = wx_type;
  }

  public void setWx_username(String wx_username) {
    this.wx_username = wx_username;
  }
}
