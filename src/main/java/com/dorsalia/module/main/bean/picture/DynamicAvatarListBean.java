/*
 * Holds a page of DynamicAvatarBean items along with an image base (pbu) and a video base (vbu).
 * initData turns each item's relative pl and vl into full addresses. The getters return "" or a
 * new empty list in place of null.
 */
package com.dorsalia.module.main.bean.picture;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.ArrayList;
import java.util.List;

public class DynamicAvatarListBean extends Bean {
  @JsonName(value = "lc")
  private int length;
  @JsonName(value = "pbu")
  private String imgBaseUrl;
  @JsonName(value = "vbu")
  private String videoBaseUrl;

  @JsonName(value = "list", subtypes = {DynamicAvatarBean.class})
  private List<DynamicAvatarBean> list;

  /**
   * Reads the list and base fields directly rather than through the getters, so the list must not
   * be null. For example, pbu "i/" and pl "c.jpg" give cover "i/c.jpg", and vbu "v/" with vl
   * "m.mp4" sets both playUrl and downloadUrl to "v/m.mp4".
   */
  public static void initData(DynamicAvatarListBean bean) {
    if (bean == null) return;
    String imgUrl = bean.imgBaseUrl;
    String videoUrl = bean.videoBaseUrl;
    for (DynamicAvatarBean item : bean.list) {
      String playUrl = videoUrl + item.getVl();
      item.setCover(imgUrl + item.getPl());
      item.setPlayUrl(playUrl);
      item.setDownloadUrl(playUrl);
    }
  }

  public String getImgBaseUrl() {
    return imgBaseUrl == null ? "" : this.imgBaseUrl;
  }

  public int getLength() {
    return this.length;
  }

  public List<DynamicAvatarBean> getList() {
    // When list is null, a fresh empty list is returned and is not stored, so items added to it do
    // not reach the bean.
    return list == null ? new ArrayList<DynamicAvatarBean>() : this.list;
  }

  public String getVideoBaseUrl() {
    return videoBaseUrl == null ? "" : this.videoBaseUrl;
  }

  public void setList(List<DynamicAvatarBean> list) {
    this.list = list;
  }

}
