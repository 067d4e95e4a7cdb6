package com.zalvifen.classic.bean.ad;

import com.zalvifen.classic.instrument.bean.Bean;
import com.zalvifen.classic.json.annotation.JsonField;

/**
 * All four fields are private with no accessors in this class.
 */
public class NativeAdeazBean extends Bean{

    @JsonField(name ="desc")
    private String desc;
    @JsonField(name ="title")
    private String title;
    @JsonField(name ="image")
    private String image;
    @JsonField(name ="icon")
    private String icon;
}
