/*
 * Holds one user in a follow or fan list with avatar, uid, username and two follow flags; toFollow
 * and cancelFollow flip only isFollowed, which is read from "follow_status".
 */
package com.dorsalia.module.main.bean.user;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class UserFollowOrFansInfo extends Bean {
  @JsonName("avatar")
  private String avatar;

  /**
   * The names cross their keys: followed reads "follower_status" while isFollowed reads
   * "follow_status", so getFollowed and getIsFollowed report different keys.
   */
  @JsonName("follower_status")
  private boolean followed;

  @JsonName("follow_status")
  private boolean isFollowed;

  @JsonName("uid")
  private long uid;

  @JsonName("username")
  private String username;

  public void cancelFollow() {
    isFollowed = false;
  }

  public String getAvatar() {
    return avatar;
  }

  public boolean getFollowed() {
    return followed;
  }

  public boolean getIsFollowed() {
    return isFollowed;
  }

  public long getUid() {
    return uid;
  }

  public String getUsername() {
    return username;
  }

  public void setAvatar(String avatar) {
    this.avatar = avatar;
  }

  public void setFollowed(boolean followed) {
    this.followed = followed;
  }

  public void setIsFollowed(boolean isFollowed) {
    this.isFollowed = isFollowed;
  }

  public void setUid(long uid) {
    this.uid = uid;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  public void toFollow() {
    isFollowed = true;
  }
}
