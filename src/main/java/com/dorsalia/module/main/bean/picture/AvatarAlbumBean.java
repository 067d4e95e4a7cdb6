/*
 * Holds a list of PictureDetailBean entries, and init fills each entry's address fields from the
 * inherited bu, pp and tp strings.
 */
package com.dorsalia.module.main.bean.picture;

import com.dorsalia.lib.json.annotations.JsonName;

import java.util.List;

public class AvatarAlbumBean extends BasePictureResultBean {
  @JsonName(value = "data", subtypes = {PictureDetailBean.class})
  List<PictureDetailBean> data;

  public static void init(AvatarAlbumBean albumBean) {
    if (albumBean == null) return;
    List<PictureDetailBean> detailBeans = albumBean.getData();
    if (detailBeans == null) return;
    for (PictureDetailBean detailBean : detailBeans) {
      String in = detailBean.getIn();
      // For example, bu "a/" and in "x" give base_url "a/x". With pp "_p" and tp "_t", the preview
      // is "a/x_p" and the thumb is "a/x_t".
      String base_url = albumBean.getBu() + in;
      detailBean.setBase_url(base_url);
      detailBean.setPreview_property(base_url + albumBean.getPp());
      detailBean.setThumb_property(base_url + albumBean.getTp());
    }
  }

  public List<PictureDetailBean> getData() {
    return data;
  }
}
