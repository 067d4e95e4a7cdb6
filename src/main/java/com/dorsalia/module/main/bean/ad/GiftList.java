/*
 * Holds an image URL, a click URL and a run flag, with no setters. Both URL getters turn null into
 * an empty string, so they never return null.
 */
package com.dorsalia.module.main.bean.ad;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class GiftList extends Bean {

    @JsonName("imgUrl")
    private String imgUrl;
    @JsonName("clickUrl")
    private String clickUrl;
    @JsonName("run")
    private boolean run;

    public String getClickUrl() {
        return clickUrl == null ? "" : clickUrl;
    }

    public String getImgUrl() {
        return imgUrl == null ? "" : imgUrl;
    }

    public boolean isRun() {
        return run;
    }

}
