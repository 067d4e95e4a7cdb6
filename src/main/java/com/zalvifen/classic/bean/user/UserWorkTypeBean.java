/*
 * One work type entry, an integer type and a title, read from a JSON object.
 */
package com.zalvifen.classic.bean.user;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class UserWorkTypeBean extends Bean {

    @JsonName(value = "type")
    private int type;

    @JsonName(value = "title")
    private String title;
}
