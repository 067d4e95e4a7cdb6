/*
 * Holds an author profile read from the keys named in its @JsonName annotations. Each value has a
 * plain getter and setter with no checks or defaults. Several field names differ from their keys:
 * bgUrl reads "card", avatarUrl reads "avatar" and nick reads "username". Renaming one of those
 * fields keeps the binding, but changing a key string breaks it.
 */
package com.dorsalia.module.main.bean.user;

import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.module.main.bean.BaseResultBean;

public class AuthorDetailBean extends BaseResultBean {
  @JsonName("card")
  private String bgUrl;

  @JsonName("avatar")
  private String avatarUrl;

  @JsonName("describe")
  private String describe;

  /**
   * follow_count and follow_status pair with follower_count and follower_status below; the two
   * pairs come from separate keys and nothing here keeps them consistent.
   */
  @JsonName("follow_count")
  private int follow_count;

  @JsonName("follow_status")
  private boolean follow_status;

  @JsonName("follower_count")
  private int follower_count;

  @JsonName("follower_status")
  private boolean follower_status;

  @JsonName("username")
  private String nick;

  public String getAvatarUrl() {
    return avatarUrl;
  }

  public String getBgUrl() {
    return bgUrl;
  }

  public String getDescribe() {
    return describe;
  }

  public int getFollow_count() {
    return follow_count;
  }

  public boolean getFollow_status() {
    return follow_status;
  }

  public int getFollower_count() {
    return follower_count;
  }

  public boolean getFollower_status() {
    return follower_status;
  }

  public String getNick() {
    return nick;
  }

  public void setAvatarUrl(String avatarUrl) {
    this.avatarUrl = avatarUrl;
  }

  public void setBgUrl(String bgUrl) {
    this.bgUrl = bgUrl;
  }

  public void setDescribe(String describe) {
    this.describe = describe;
  }

  public void setFollow_count(int follow_count) {
    this.follow_count = follow_count;
  }

  public void setFollow_status(boolean follow_status) {
    this.follow_status = follow_status;
  }

  public void setFollower_count(int follower_count) {
    this.follower_count = follower_count;
  }

  public void setFollower_status(boolean follower_status) {
    this.follower_status = follower_status;
  }

  public void setNick(String nick) {
    this.nick = nick;
  }
}
