/*
 * Holds a list of wallpaper PictureDetailBean entries, and init fills each entry's base_url,
 * preview and thumb from the inherited bu, pp and tp values.
 */
package com.dorsalia.module.main.bean.picture;

import com.dorsalia.lib.json.annotations.JsonName;

import java.util.List;

public class WallPaperListBean extends BasePictureResultBean {


  @JsonName(value = "data", subtypes = {PictureDetailBean.class})
  private List<PictureDetailBean> data;

  /**
   * albumBean must not be null, because getData is called before any check. A null data list
   * leaves everything unchanged, and with bu "w/" and in "k", base_url becomes "w/k".
   */
  public static final void init(WallPaperListBean albumBean) {
    List<PictureDetailBean> detailBeanList = albumBean.getData();
    if (detailBeanList != null) {
      for (PictureDetailBean d : detailBeanList) {
        String in = d.getIn();
        String base_url = albumBean.getBu() + in;
        d.setBase_url(base_url);
        d.setPreview_property(base_url + albumBean.getPp());
        d.setThumb_property(base_url + albumBean.getTp());
      }
    }
  }

  public List<PictureDetailBean> getData() {
    return data;
  }
}
