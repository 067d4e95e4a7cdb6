/*
 * Holds the wallpaper categories as WallPaperAlbumDetailBean entries. init narrows them to a fixed
 * set of labels.
 */
package com.dorsalia.module.main.bean.picture;

import com.dorsalia.lib.json.annotations.JsonName;

import java.util.ArrayList;
import java.util.List;

public class WallPaperAlbumBean extends BasePictureResultBean {

  @JsonName(value = "data", subtypes = {WallPaperAlbumDetailBean.class})
  List<WallPaperAlbumDetailBean> data;

  /**
   * Keeps only the entries whose ti equals one of the two filter labels, in their original order.
   * Each entry is added at most once, because the labels differ. For example, ti values [A, first
   * label, B] leave just the first-label entry. If nothing matches, or the list is null, data is
   * left as it was. A null albumBean does nothing.
   */
  public static void init(WallPaperAlbumBean albumBean) {
    //只保留以下分类，没有匹配时保留原数据
    String[] filter = {"二次元", "文字"};

    if (albumBean != null) {
      List<WallPaperAlbumDetailBean> list = albumBean.getData();
      List<WallPaperAlbumDetailBean> detailBeanList = new ArrayList<>();
      if (list != null) {
        for (WallPaperAlbumDetailBean detailBean : list) {
          for (int i = 0; i < filter.length; i++) {
            if (filter[i].equals(detailBean.getTi())) {
              detailBeanList.add(detailBean);
            }
          }
        }
      }
      if (detailBeanList.size() > 0) albumBean.setData(detailBeanList);
    }
  }

  public List<WallPaperAlbumDetailBean> getData() {
    return data;
  }

  public void setData(
      List<WallPaperAlbumDetailBean> data) {
    this.data = data;
  }


}
