package com.zalvifen.classic.bean.user;

import com.zalvifen.classic.instrument.bean.Bean;
import com.zalvifen.classic.json.annotation.JsonField;

/**
 * One entry of a "listMap" array, pairing a numeric type with its title.
 */
public class CollectionHeadInfoType extends Bean {


    @JsonField(name = "type")
    private int type;

    @JsonField(name = "title")
    private String title;

    private final int defaultMode = 1, defaultIndex = 0;
}
