/*
 * Holds a native ad's title, description, image url and click url as strings under their @JsonName
 * keys, with no accessors declared.
 */
package com.zalvifen.classic.bean.ad;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class NativeTABean extends Bean{

    @JsonName(value ="ad_title")
    private String ad_title;
    @JsonName(value ="description")
    private String description;
    @JsonName(value ="img_url")
    private String img_url;
    @JsonName(value ="click_url")
    private String click_url;
}
