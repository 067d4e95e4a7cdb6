package com.dorsalia.module.main.bean.picture;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.JsonAnnotations.JsonField;

/**
 * @ClassName HomeRecommendBean
 */
public class HomeRecommendBean extends Bean {
  /**
   * Holds the "picture" and "ugc" sections. Both getters return null when a section is unset.
   */
  @JsonField(value = "picture", subtypes = {HomeRecommendPicBean.class})
  private HomeRecommendPicBean picBean;

  @JsonField(value = "ugc", subtypes = {HomeRecommendSetBean.class})
  private HomeRecommendSetBean ugcBean;

  public HomeRecommendPicBean getPicBean() {
    return picBean;
  }

  public HomeRecommendSetBean getUgcBean() {
    return ugcBean;
  }


}
