package com.zalvifen.classic.bean.ad;

import com.zalvifen.classic.instrument.bean.Bean;
import com.zalvifen.classic.json.annotation.JsonField;

/**
 * Four private fields under their own keys; this class exposes no accessors.
 */
public class NativeTABean extends Bean{

    @JsonField(name ="ad_title")
    private String ad_title;
    @JsonField(name ="description")
    private String description;
    @JsonField(name ="img_url")
    private String img_url;
    @JsonField(name ="click_url")
    private String click_url;
}
