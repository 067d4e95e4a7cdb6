/*
 * Holds a click URL, an image URL and a run flag with plain getters and setters. Unlike GiftList,
 * these URL getters pass null through rather than returning an empty string.
 */
package com.dorsalia.module.main.bean.ad;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class LivePaperAdConfigBean extends Bean {
    @JsonName("clickUrl")
    private String clickUrl;
    @JsonName("imageUrl")
    private String imageUrl;
    @JsonName("run")
    private boolean run;

    public String getClickUrl() {
        return clickUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isRun() {
        return run;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setRun(boolean run) {
        this.run = run;
    }
}
