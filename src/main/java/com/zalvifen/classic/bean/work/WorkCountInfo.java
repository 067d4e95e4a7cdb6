/*
 * Holds the per-status work counts that both user work list results read from their "countInfo"
 * key: failed review, under review and featured, each exposed through a plain getter.
 */
package com.zalvifen.classic.bean.work;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class WorkCountInfo extends Bean {
    @JsonName(value = "fail")
    private int fail; //审核未通过
    @JsonName(value = "toVerify")
    private int toVerify;//审核中
    @JsonName(value = "feature")
    private int feature;//精选

    public int getFeature() {
        return feature;
    }

    public int getFail() {
        return fail;
    }

    public int getToVerify() {
        return toVerify;
    }
}
