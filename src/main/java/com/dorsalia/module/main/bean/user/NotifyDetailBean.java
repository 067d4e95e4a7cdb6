package com.dorsalia.module.main.bean.user;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

/**
 * Unread counts, the review result of the user's works and the contribution permissions; each
 * ContributeStatus getter and getUgcVerifyStatus may return null.
 */
public class NotifyDetailBean extends Bean {
  @JsonName(value = "userUnreadPost")
  private int userUnreadPost;

  @JsonName(value = "newUgcComment")
  private int newUgcComment;

  @JsonName(value = "newSystemNotify")
  private int newSystemNotify;

  /**
   * Whether a review result of the user's works is waiting to be shown.
   */
  @JsonName(value = "ugcWorkPushStatus")
  private boolean ugcVerifyStatus;

  @JsonName(value = "ugcWorkPush", subtypes = UgcVerifyStatus.class)
  private UgcVerifyStatus ugcVerify;

  @JsonName(value = "wallpaperContribute", subtypes = ContributeStatus.class)
  private ContributeStatus wallPaperContributeStatus;

  /**
   * Key "profileContribute" feeds the avatar status, and "qqsetContribute" below feeds the set
   * status.
   */
  @JsonName(value = "profileContribute", subtypes = ContributeStatus.class)
  private ContributeStatus avatarContributeStatus;

  @JsonName(value = "qqsetContribute", subtypes = ContributeStatus.class)
  private ContributeStatus setContributeStatus;

  public int getUserUnreadPost() {
    return userUnreadPost;
  }

  public int getNewUgcComment() {
    return newUgcComment;
  }

  public int getNewSystemNotify() {
    return newSystemNotify;
  }

  /**
   * The unread posts, new comments and new system notices together.
   */
  public int getTotalNotifyCount() {
    return userUnreadPost + newUgcComment + newSystemNotify;
  }

  public boolean hasUnReadNotify() {
    return getTotalNotifyCount() > 0;
  }

  public boolean isUgcVerifyStatus() {
    return ugcVerifyStatus;
  }

  public UgcVerifyStatus getUgcVerifyStatus() {
    return ugcVerify;
  }

  public ContributeStatus getWallPaperContributeStatus() {
    return wallPaperContributeStatus;
  }

  public ContributeStatus getAvatarContributeStatus() {
    return avatarContributeStatus;
  }

  public ContributeStatus getSetContributeStatus() {
    return setContributeStatus;
  }
}
