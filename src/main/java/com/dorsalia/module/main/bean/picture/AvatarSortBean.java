/*
 * Holds sort groups, each with its own imgs list. init fills the address fields of every picture
 * in every group from the bu, pp and tp values of the outer bean.
 */
package com.dorsalia.module.main.bean.picture;

import com.dorsalia.lib.json.annotations.JsonName;

import java.util.List;

/**
 * @ClassName AvatarSortBean
 */
public class AvatarSortBean extends BasePictureResultBean {
  @JsonName(value = "data", subtypes = {AvatarSortDetailBean.class})
  private List<AvatarSortDetailBean> data;

  /**
   * sortBean must not be null, because its data is read before any check. A null data list or a
   * null imgs list in a group is skipped.
   */
  public static final void init(AvatarSortBean sortBean) {
    List<AvatarSortDetailBean> sortDetailBeans = sortBean.data;
    if (sortDetailBeans != null) {
      for (AvatarSortDetailBean detailBean : sortDetailBeans) {
        List<PictureDetailBean> pictureBeans = detailBean.getImgs();
        if (pictureBeans != null) {
          for (PictureDetailBean pictureBean : pictureBeans) {
            String in = pictureBean.getIn();
            // Every group uses the same outer bu, so two pictures with the same in value get the
            // same base_url whichever group they are in.
            String base_url = sortBean.getBu() + in;
            pictureBean.setBase_url(base_url);
            pictureBean.setPreview_property(base_url + sortBean.getPp());
            pictureBean.setThumb_property(base_url + sortBean.getTp());
          }
        }
      }
    }
  }

  public List<AvatarSortDetailBean> getData() {
    return data;
  }
}
