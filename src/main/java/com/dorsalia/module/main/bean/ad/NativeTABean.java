/*
 * Holds an image URL, a click URL, a title and a description, bound to snake_case keys. It has
 * only getters, and each returns null until its field is filled.
 */
package com.dorsalia.module.main.bean.ad;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class NativeTABean extends Bean {
    @JsonName("img_url")
    private String img_url;
    @JsonName("click_url")
    private String click_url;
    @JsonName("ad_title")
    private String ad_title;
    @JsonName("description")
    private String description;

    public String getAd_title() {
        return ad_title;
    }

    public String getClick_url() {
        return click_url;
    }

    public String getDescription() {
        return description;
    }

    public String getImg_url() {
        return img_url;
    }
}
