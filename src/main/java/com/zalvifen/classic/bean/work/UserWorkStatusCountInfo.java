package com.zalvifen.classic.bean.work;

import com.zalvifen.classic.instrument.bean.Bean;
import com.zalvifen.classic.json.annotation.JsonField;

/**
 * Reads the same three JSON keys as WorkCountInfo but exposes no getters.
 */
public class UserWorkStatusCountInfo extends Bean {
    @JsonField(name = "fail")
    private int fail; //审核未通过
    @JsonField(name = "toVerify")
    private int toVerify;//审核中
    @JsonField(name = "feature")
    private int feature;//精选
}
