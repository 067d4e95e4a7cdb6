/*
 * One entry of a collection header list: an integer type and a title string, both read from the
 * same JSON object.
 */
package com.zalvifen.classic.bean.user;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class CollectionHeadInfoType extends Bean {


    @JsonName(value = "type")
    private int type;

    @JsonName(value = "title")
    private String title;

    private final int defaultMode = 1, defaultIndex = 0;
}
