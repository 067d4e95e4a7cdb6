package com.zalvifen.classic.bean.work;

import com.zalvifen.classic.instrument.bean.Bean;
import com.zalvifen.classic.json.annotation.JsonField;

/**
 * Counts of works per review status, read from the countInfo object of the work list responses.
 */
public class WorkCountInfo extends Bean {
    @JsonField(name = "fail")
    private int fail; //审核未通过
    @JsonField(name = "toVerify")
    private int toVerify;//审核中
    @JsonField(name = "feature")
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
