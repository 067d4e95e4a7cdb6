package com.dorsalia.module.main.bean.ad;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.JsonAnnotations.JsonField;

/**
 * Fields come from the JSON keys img_url, click_url, ad_title and description. There are no
 * setters, and the getters pass null through.
 */
public class NativeTABean extends Bean {
    @JsonField("img_url")
    private String img_url;
    @JsonField("click_url")
    private String click_url;
    @JsonField("ad_title")
    private String ad_title;
    @JsonField("description")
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
