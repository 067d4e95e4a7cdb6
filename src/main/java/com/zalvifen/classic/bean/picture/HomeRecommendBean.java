package com.zalvifen.classic.bean.picture;

import com.zalvifen.classic.instrument.bean.Bean;
import com.zalvifen.classic.json.annotation.JsonField;

/**
 * Holds two independent sections. Neither getter substitutes a default, so callers must check for
 * null.
 */
public class HomeRecommendBean extends Bean {

    @JsonField(name = "picture",type = HomeRecommendPicBean.class)
    private HomeRecommendPicBean picBean;
    @JsonField(name = "ugc",type = HomeRecommendSetBean.class)
    private HomeRecommendSetBean ugcBean;


    public HomeRecommendPicBean getPicBean() {
        return picBean;
    }

    public HomeRecommendSetBean getUgcBean() {
        return ugcBean;
    }
}
