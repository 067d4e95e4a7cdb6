package com.dorsalia.module.main.bean;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a plugin user's follow or fan list, with the number of pages available.
 */
public class PluginFollowOrFansInfo extends BaseResultBean {
  @JsonName("total_page")
  private int totalPage;

  @JsonName(value = "list", subtypes = FollowOrFansUser.class)
  private List<FollowOrFansUser> users;

  public int getTotalPage() {
    return totalPage;
  }

  public List<FollowOrFansUser> getUsers() {
    return users == null ? new ArrayList<>() : users;
  }

  /**
   * A row of the list; beenFollowed tells whether the logged-in user follows this user.
   */
  public static class FollowOrFansUser extends Bean {
    @JsonName("uid")
    private String uid;

    @JsonName("username")
    private String userName;

    @JsonName("picture")
    private String picture;

    @JsonName("signature")
    private String signature;

    @JsonName("follow_status")
    private boolean beenFollowed;

    public String getUid() {
      return uid;
    }

    public String getUserName() {
      return userName;
    }

    public String getPicture() {
      return picture;
    }

    public String getSignature() {
      return signature;
    }

    public boolean isBeenFollowed() {
      return beenFollowed;
    }

    public void cancelFollow() {
      beenFollowed = false;
    }

    public void toFollow() {
      beenFollowed = true;
    }
  }
}
