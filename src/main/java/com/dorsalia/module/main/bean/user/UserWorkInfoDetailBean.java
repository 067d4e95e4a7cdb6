/*
 * Holds a user's profile strings, a RaterDetailBean and per-kind counts of works and of
 * collections, each returned unchanged by a getter. uid here is a String, unlike the long uid in
 * UserFollowOrFansInfo and UserInfoRepoResult, so ids from these beans need conversion before they
 * can be compared.
 */
package com.dorsalia.module.main.bean.user;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.module.main.bean.work.RaterDetailBean;

public class UserWorkInfoDetailBean extends Bean {
  @JsonName("avatar")
  private String avatar;

  @JsonName("connection")
  private String connection;

  @JsonName("profile_count")
  private int profile_count;

  @JsonName("qqset_count")
  private int qqset_count;

  @JsonName(subtypes = RaterDetailBean.class, value = "rater")
  private RaterDetailBean rater;

  @JsonName("uid")
  private String uid;

  @JsonName("username")
  private String username;

  @JsonName("wallpaper_count")
  private int wallpaper_count;

  /**
   * The own-work counts keep their key names as field names, but three collection counts are
   * renamed: avatarCollectedCount reads "profile_collection_count", setCollectedCount reads
   * "qqset_collection_count" and wallPaperCollectedCount reads "wallpaper_collection_count".
   */
  @JsonName("profile_collection_count")
  private int avatarCollectedCount;

  @JsonName("qqset_collection_count")
  private int setCollectedCount;

  @JsonName("wallpaper_collection_count")
  private int wallPaperCollectedCount;

  /**
   * The two topic counts and the three renamed collection counts have getters only, while every
   * other field also has a setter.
   */
  @JsonName("topic_collection_count")
  private int topic_collection_count;

  @JsonName("topic_count")
  private int topic_count;

  public int getTopic_collection_count() {
    return topic_collection_count;
  }

  public int getTopic_count() {
    return topic_count;
  }

  public int getAvatarCollectedCount() {
    return avatarCollectedCount;
  }

  public String getAvatar() {
    return avatar;
  }

  public String getConnection() {
    return connection;
  }

  public int getProfile_count() {
    return profile_count;
  }

  public int getQqset_count() {
    return qqset_count;
  }

  public RaterDetailBean getRater() {
    return rater;
  }

  public int getSetCollectedCount() {
    return setCollectedCount;
  }

  public String getUid() {
    return uid;
  }

  public String getUsername() {
    return username;
  }

  public int getWallPaperCollectedCount() {
    return wallPaperCollectedCount;
  }

  public int getWallpaper_count() {
    return wallpaper_count;
  }

  public void setAvatar(String avatar) {
    this.avatar = avatar;
  }

  public void setConnection(String connection) {
    this.connection = connection;
  }

  public void setProfile_count(int profile_count) {
    this.profile_count = profile_count;
  }

  public void setQqset_count(int qqset_count) {
    this.qqset_count = qqset_count;
  }

  public void setRater(RaterDetailBean rater) {
    this.rater = rater;
  }

  public void setUid(String uid) {
    this.uid = uid;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  public void setWallpaper_count(int wallpaper_count) {
    this.wallpaper_count = wallpaper_count;
  }
}
