/*
 * Pairs the two parts of a home recommendation: picture data in a HomeRecommendPicBean and a user
 * collection in a HomeRecommendSetBean. Either getter returns null when its key is missing.
 */
package com.dorsalia.module.main.bean.picture;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

/**
 * @ClassName HomeRecommendBean
 */
public class HomeRecommendBean extends Bean {
  @JsonName(value = "picture", subtypes = {HomeRecommendPicBean.class})
  private HomeRecommendPicBean picBean;

  @JsonName(value = "ugc", subtypes = {HomeRecommendSetBean.class})
  private HomeRecommendSetBean ugcBean;

  public HomeRecommendPicBean getPicBean() {
    return picBean;
  }

  public HomeRecommendSetBean getUgcBean() {
    return ugcBean;
  }


}
