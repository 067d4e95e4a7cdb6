/*
 * The home recommendation payload, pairing a picture block with a ugc block read from the picture
 * and ugc keys; either one may be null if the parser did not set it.
 */
package com.zalvifen.classic.bean.picture;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class HomeRecommendBean extends Bean {

    @JsonName(value = "picture",subtypes = HomeRecommendPicBean.class)
    private HomeRecommendPicBean picBean;
    @JsonName(value = "ugc",subtypes = HomeRecommendSetBean.class)
    private HomeRecommendSetBean ugcBean;


    public HomeRecommendPicBean getPicBean() {
        return picBean;
    }

    public HomeRecommendSetBean getUgcBean() {
        return ugcBean;
    }
}
