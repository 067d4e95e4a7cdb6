/*
 * Holds per-review-status work counts read from the JSON keys "fail", "toVerify" and "feature";
 * the class declares no getters of its own.
 */
package com.zalvifen.classic.bean.work;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class UserWorkStatusCountInfo extends Bean {
    @JsonName(value = "fail")
    private int fail; //审核未通过
    @JsonName(value = "toVerify")
    private int toVerify;//审核中
    @JsonName(value = "feature")
    private int feature;//精选
}
