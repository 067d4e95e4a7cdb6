/*
 * Models one picture work decoded from JSON: author and category text, counters, the viewer's
 * like, dislike, collect and follow flags, and an optional rater. clickPraise and clickHate pass
 * the current flags and counts to helper methods inherited from BasePraiseBean and write back the
 * new counts. Only after that do they set the flags, so the counts are always worked out from the
 * state before the click. toCollect, cancelCollect, toFollow and cancelFollow change only local
 * fields. initWallpaperUrl and initAvatarPictureUrl append a PicStyleBean suffix to getPic() to
 * fill the preview and thumbnail URL fields.
 */
package com.dorsalia.module.main.bean.work;

import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.module.main.bean.BasePraiseBean;
import com.dorsalia.module.main.utils.CommonUtils;

public class NewPictureDetailBean extends BasePraiseBean {

  @JsonName("cid")
  private String cid;

  @JsonName("cateName")
  private String cateName;
  @JsonName("title")
  private String title;
  @JsonName("user_describe")
  private String describe;
  @JsonName("pic")
  private String pic;

  /**
   * getFollowed() returns this "follower_status" flag. isFollowed(), setFollowed, toFollow and
   * cancelFollow all use isFollowed from "follow_status" instead, and nothing here links the two.
   */
  @JsonName("follower_status")
  private boolean Followed;
  @JsonName("follow_status")
  private boolean isFollowed;

  @JsonName("download_count")
  private int download_count;
  //评论
  @JsonName("comment_count")
  private int comment_count;
  //点踩
  @JsonName("tread_status")
  private boolean isHated;
  /**
   * hateCount and praisedCount are replaced as a whole by clickHate and clickPraise and are never
   * stepped directly.
   */
  @JsonName("tread_count")
  private int hateCount;

  @JsonName("like_status")
  private boolean isPraised;
  @JsonName("like_count")
  private int praisedCount;

  @JsonName("user_card")
  private String bgUrl;
  @JsonName("create_time")
  private String create_time;
  @JsonName("sid")
  private long sid;

  @JsonName("username")
  private String username;

  @JsonName("user_avatar")
  private String user_avatar;

  // 用户是否采集
  @JsonName("collection_status")
  private boolean isCollected;

  @JsonName("collection_count")
  private int collection_count;
  @JsonName("fail_content")
  private String fail_content;


  @JsonName("uid")
  private long uid;

  @JsonName("label")
  private String label;
  //关注数量
  @JsonName("follow_count")
  private int follow_count;
  //粉丝
  @JsonName("follower_count")
  private int follower_count;

  /**
   * Bound from JSON, but initWallpaperUrl or initAvatarPictureUrl overwrite this field and
   * wallpaperThumbUrl with built values.
   */
  @JsonName("wallpaperPreviewUrl")
  private String wallpaperPreviewUrl;
  @JsonName("wallpaperThumbUrl")
  private String wallpaperThumbUrl;

  @JsonName(
          subtypes = RaterDetailBean.class,
          value = "rater"
  )
  private RaterDetailBean rater;
  /**
   * Lowers the count by one but not below zero: 3 becomes 2, and 0 stays 0. The collected flag is
   * cleared even if it was already false.
   */
  public void cancelCollect() {
    if (this.collection_count == 0) {
      this.collection_count = 0;
    } else {
      this.collection_count--;
    }
    this.isCollected = false;
  }

  public void cancelFollow() {
    this.isFollowed = false;
  }

  /**
   * Both count helpers must run before setPraised and setHated, because they read isPraised and
   * isHated. The praise count depends on the old praise flag and cancelOrHate; the hate count
   * depends only on the old hate flag and count. Afterwards isPraised is false and isHated equals
   * cancelOrHate.
   */
  @Override
  public void clickHate(boolean cancelOrHate) {
    setPraisedCount(getClickHateNewPraiseCount(isPraised, praisedCount, cancelOrHate));
    //进行Hate
    setHateCount(getClickHateNewHateCount(isHated, hateCount));
    //点Hate或取消hate,都将取消praise
    setPraised(false);
    //点Hate或用户取消hate
    setHated(cancelOrHate);
  }

  /**
   * Mirrors clickHate: the counts come from the old flags first, then isPraised becomes
   * cancelOrPraise and isHated false, so at most one of the two flags is set after a click.
   */
  @Override
  public void clickPraise(boolean cancelOrPraise) {
    setPraisedCount(getClickPraiseNewPraiseCount(isPraised, praisedCount));
    setHateCount(getClickPraiseNewHateCount(isHated, hateCount, cancelOrPraise));
    //点赞或取消赞
    setPraised(cancelOrPraise);
    //点赞或取消赞,都将取消hate
    setHated(false);
  }

  public String getBgUrl() {
    return bgUrl;
  }

  public String getCateName() {
    return cateName;
  }

  public String getCid() {
    return cid;
  }

  public int getCollection_count() {
    return collection_count;
  }

  public int getComment_count() {
    return comment_count;
  }

  public String getCreate_time() {
    return create_time;
  }

  public String getDescribe() {
    return describe;
  }

  public int getDownload_count() {
    return download_count;
  }

  public String getFail_content() {
    return fail_content;
  }

  public int getFollow_count() {
    return follow_count;
  }

  public boolean getFollowed() {
    return Followed;
  }

  public int getFollower_count() {
    return follower_count;
  }

  public int getHateCount() {
    return hateCount;
  }

  public String getLabel() {
    return label;
  }

  /**
   * Passes the stored pic through CommonUtils.buildElfUrlPlain instead of the buildElfUrl that
   * getPic uses.
   */
  public String getOriginPicString() {
    return CommonUtils.buildElfUrlPlain(pic);
  }

  /**
   * Returns the pic after CommonUtils.buildElfUrl, not the raw value given to setPic; the init*Url
   * methods build on this result.
   */
  public String getPic() {
    return CommonUtils.buildElfUrl(pic);
  }

  public int getPraisedCount() {
    return praisedCount;
  }

  public RaterDetailBean getRater() {
    return rater;
  }

  public long getSid() {
    return sid;
  }

  public String getTitle() {
    return title;
  }

  public long getUid() {
    return uid;
  }

  public String getUser_avatar() {
    return user_avatar;
  }

  public String getUsername() {
    return username;
  }

  public String getWallpaperPreviewUrl() {
    return wallpaperPreviewUrl;
  }

  public String getWallpaperThumbUrl() {
    return wallpaperThumbUrl;
  }

  /**
   * Needs a non-null picStyle and should run after pic is set. With a built pic URL u and an
   * avatar preview style s, the preview URL becomes u followed by s. A null preview style adds
   * nothing, because its getter returns "" instead.
   */
  public void initAvatarPictureUrl(PicStyleBean picStyle) {
    setWallpaperPreviewUrl(getPic() + picStyle.getAvatarPreviewStyle());
    setWallpaperThumbUrl(getPic() + picStyle.getAvatarthumbnailstyle());
  }

  /**
   * Same pattern with the wallpaper styles. Both of their getters return "" for null, so a missing
   * style leaves that URL equal to getPic().
   */
  public void initWallpaperUrl(PicStyleBean picStyle) {
    setWallpaperPreviewUrl(getPic() + picStyle.getWallpaperPreviewStyle());
    setWallpaperThumbUrl(getPic() + picStyle.getWallpaperThumbnailStyle());
  }

  public boolean isCollected() {
    return isCollected;
  }

  public boolean isFollowed() {
    return isFollowed;
  }

  public boolean isHated() {
    return isHated;
  }

  public boolean isPraised() {
    return isPraised;
  }


  public void setBgUrl(String bgUrl) {
    this.bgUrl = bgUrl;
  }

  public void setCateName(String cateName) {
    this.cateName = cateName;
  }

  public void setCid(String cid) {
    this.cid = cid;
  }

  public void setCollected(boolean collected) {
    isCollected = collected;
  }

  public void setCollection_count(int collection_count) {
    this.collection_count = collection_count;
  }

  public void setComment_count(int comment_count) {
    this.comment_count = comment_count;
  }

  public void setCreate_time(String create_time) {
    this.create_time = create_time;
  }

  public void setDescribe(String describe) {
    this.describe = describe;
  }

  public void setDownload_count(int download_count) {
    this.download_count = download_count;
  }

  public void setFail_content(String fail_content) {
    this.fail_content = fail_content;
  }

  public void setFollow_count(int follow_count) {
    this.follow_count = follow_count;
  }

  public void setFollowed(boolean followed) {
    isFollowed = followed;
  }

  public void setFollower_count(int follower_count) {
    this.follower_count = follower_count;
  }

  public void setHateCount(int hateCount) {
    this.hateCount = hateCount;
  }

  public void setHated(boolean hated) {
    isHated = hated;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public void setPic(String pic) {
    this.pic = pic;
  }

  public void setPraised(boolean praised) {
    isPraised = praised;
  }

  public void setPraisedCount(int praisedCount) {
    this.praisedCount = praisedCount;
  }

  public void setRater(RaterDetailBean rater) {
    this.rater = rater;
  }

  public void setSid(long sid) {
    this.sid = sid;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setUid(long uid) {
    this.uid = uid;
  }

  public void setUser_avatar(String user_avatar) {
    this.user_avatar = user_avatar;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  public void setWallpaperPreviewUrl(String wallpaperPreviewUrl) {
    this.wallpaperPreviewUrl = wallpaperPreviewUrl;
  }

  public void setWallpaperThumbUrl(String wallpaperThumbUrl) {
    this.wallpaperThumbUrl = wallpaperThumbUrl;
  }

  /**
   * Adds one with no check on isCollected, so two calls in a row count twice.
   */
  public void toCollect() {
    this.collection_count++;
    this.isCollected = true;
  }

  /**
   * Sets only the flag; follow_count and follower_count are left unchanged.
   */
  public void toFollow() {
    this.isFollowed = true;
  }


}
