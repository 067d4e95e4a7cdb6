package com.dorsalia.module.main.bean.ad;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.JsonAnnotations.JsonField;

public class GiftList extends Bean {

    @JsonField("imgUrl")
    private String imgUrl;
    @JsonField("clickUrl")
    private String clickUrl;
    @JsonField("run")
    private boolean run;

    /**
     * Both URL getters turn null into an empty string, so callers need no null check.
     */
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
