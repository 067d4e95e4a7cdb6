package com.zalvifen.classic.bean.user;

import com.zalvifen.classic.instrument.bean.Bean;
import com.zalvifen.classic.json.annotation.JsonField;

/**
 * One "listMap" entry in UserWorkBean: a numeric work type with its title.
 */
public class UserWorkTypeBean extends Bean {

    @JsonField(name = "type")
    private int type;

    @JsonField(name = "title")
    private String title;
}
