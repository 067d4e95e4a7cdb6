/*
 * Holds one picture collection page: its title, remark, type, the cp and mp page values and the
 * imgs list of PictureMix entries. initPictureMixAlbum sets count and fills every image's address
 * fields, choosing the prefix and suffixes by this album's type. pictureTypeIsAvatar and
 * pictureTypeIsWallPaper read the same type with 1 meaning avatar and 0 meaning wallpaper. count
 * has no @JsonName key, so it holds 0 until initPictureMixAlbum or setCount sets it.
 */
package com.dorsalia.module.main.bean.picture;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.List;

/**
 * @ClassName PictureMixAlbum
 */
public class PictureMixAlbum extends Bean {

  public static final int STYLE_THREE = 3;

  public static final int STYLE_FOUR = 4;

  public static final int   STYLE_FIVE = 5;

  public static final int   STYLE_SIX = 6;

  public static final int   STYLE_SEVEN = 7;

  public static final int   STYLE_EIGHT = 8;

  public static final int   STYLE_NINE = 9;

  /**
   * Set by initPictureMixAlbum to the size of imgs. It keeps its earlier value when imgs is null
   * or empty.
   */
  private int count;
  @JsonName(value = "cp")
  private int currentPage;
  @JsonName(value = "id")
  private int id;

  @JsonName(value = "imgs", subtypes = PictureMix.class)
  private List<PictureMix> imgs;
  @JsonName(value = "mp")
  private int maxPage;
  @JsonName(value = "remark")
  private String remark;
  @JsonName(value = "title")
  private String title; //标题
  @JsonName(value = "type")
  private int type; //此集合类型 0:壁纸 1:头像

  /**
   * The opposite of HomePicDataBean's values: here 1 is avatar and 0 is wallpaper.
   */
  private final int PICTURE_TYPE_AVATAR = 1; //头像
  private final int PICTURE_TYPE_WALLPAPER = 0; //壁纸


  public int getCount() {
    return count;
  }

  public int getCurrentPage() {
    return currentPage;
  }

  public List<PictureMix> getImgs() {
    return imgs;
  }

  public int getMaxPage() {
    return maxPage;
  }

  public String getRemark() {
    return remark;
  }

  public String getTitle() {
    return title;
  }

  public int getType() {
    return type;
  }


  /**
   * 初始化合辑地址
   */
  public void initPictureMixAlbum(String[] icoSuff, String[] detailSuff, String[] urlPrefix) {


    List<PictureMix> dataList = getImgs();
    if (dataList == null || dataList.isEmpty()) {
      return;
    }
    this.setCount(dataList.size());
    for (PictureMix pictureMix : dataList) {
      String toBeAddedStr = pictureMix.getName();
      int index = this.type;
      String prefix = urlPrefix[index];
      String icoStuff = icoSuff[index];
      String detailStuff = detailSuff[index];
      pictureMix.setBase_url(prefix + toBeAddedStr);
      pictureMix.setPreview_property(prefix + toBeAddedStr + icoStuff);
      pictureMix.setThumb_property(prefix + toBeAddedStr + detailStuff);
      // Copies name into in so that code reading in on a PictureDetailBean gets the same relative
      // part that was used to build the addresses.
      pictureMix.setIn(pictureMix.getName());
    }
  }

  public boolean pictureTypeIsAvatar() {
    return PICTURE_TYPE_AVATAR == type;
  }

  public boolean pictureTypeIsWallPaper() {
    return PICTURE_TYPE_WALLPAPER == type;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public void setType(int type) {
    this.type = type;
  }


}
