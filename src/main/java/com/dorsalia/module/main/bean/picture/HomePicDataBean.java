/*
 * Holds one home feed section: a label, count, length, a type that tells avatar from wallpaper,
 * and a detail list of NewPictureDetailBean items. getAllSid joins every item's sid into one
 * string separated by "_", using the private helper getSplitStr. pictureTypeIsAvatar and
 * pictureTypeIsWallPaper compare type with the two private constants.
 */
package com.dorsalia.module.main.bean.picture;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.module.main.bean.work.NewPictureDetailBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @ClassName HomePicDataBean
 */
public class HomePicDataBean extends Bean {

  /**
   * Style numbers that this class only declares. PictureMixAlbum declares the same names with the
   * same values.
   */
  public static final int STYLE_THREE = 3;
  public static final int STYLE_FOUR = 4;
  public static final int STYLE_FIVE = 5;
  public static final int STYLE_SIX = 6;
  public static final int STYLE_SEVEN = 7;
  public static final int STYLE_EIGHT = 8;
  public static final int STYLE_NINE = 9;

  @JsonName(value = "count")
  private int count;
  @JsonName(value = "label")
  private String label;
  @JsonName(value = "length")
  private int length;

  @JsonName(value = "detail", subtypes = NewPictureDetailBean.class)
  private List<NewPictureDetailBean> list;
  @JsonName(value = "type")
  private int type;

  /**
   * Here 0 means avatar and 1 means wallpaper. PictureMixAlbum uses the opposite values for its
   * own type field, so the two type fields cannot be compared directly.
   */
  private final int PICTURE_TYPE_AVATAR = 0; //头像
  private final int PICTURE_TYPE_WALLPAPER = 1; //壁纸

  public int getCount() {
    return count;
  }

  public String getLabel() {
    return label;
  }

  public int getLength() {
    return length;
  }

  public List<NewPictureDetailBean> getList() {
    return list;
  }

  public int getType() {
    return type;
  }

  // 获取该图集的所有sid字符串
  public String getAllSid() {
    // The detail list must not be null, because it is iterated without a check. For example, sids
    // 12, 34 and 56 give "12_34_56", and an empty list gives "".
    List<NewPictureDetailBean> item = getList();
    List<String> sidList = new ArrayList<>();
    for (NewPictureDetailBean picBean : item) {
      // Adding "" turns the sid into text whatever its type, so an int or a boxed value is
      // appended in its decimal form.
      sidList.add(picBean.getSid() + "");
    }
    return getSplitStr(sidList, "_");
  }

  // 使用指定字符或拼接字符串
  private static String getSplitStr(List<String> stringList, String s) {
    Iterator iterator = stringList.iterator();
    StringBuffer stringBuffer = new StringBuffer();
    while (iterator.hasNext()) {
      stringBuffer.append((String) iterator.next());
      // The separator is appended only when another element follows, so the result has no trailing
      // "_" and a single item has no separator at all.
      if (iterator.hasNext()) {
        stringBuffer.append(s);
      }
    }
    return stringBuffer.toString();
  }


  /**
   * 此处为判断该图是否为头像
   */
  public boolean pictureTypeIsAvatar() {
    return type == PICTURE_TYPE_AVATAR;
  }

  public boolean pictureTypeIsWallPaper() {
    return PICTURE_TYPE_WALLPAPER == type;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public void setLength(int length) {
    this.length = length;
  }

  public void setList(List<NewPictureDetailBean> list) {
    this.list = list;
  }

  public void setType(int type) {
    this.type = type;
  }



}
