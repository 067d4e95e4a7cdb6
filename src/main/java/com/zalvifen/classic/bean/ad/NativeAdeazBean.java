/*
 * Holds a native ad's description, title, image and icon strings under their @JsonName keys, with
 * no accessors declared.
 */
package com.zalvifen.classic.bean.ad;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class NativeAdeazBean extends Bean{

    @JsonName(value ="desc")
    private String desc;
    @JsonName(value ="title")
    private String title;
    @JsonName(value ="image")
    private String image;
    @JsonName(value ="icon")
    private String icon;
}
