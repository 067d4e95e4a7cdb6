/*
 * Holds three counters bound from "fail", "feature" and "toVerify". Each stays 0, the Java default
 * for int fields, until bound or set.
 */
package com.dorsalia.module.main.bean.work;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class UserWorkStatusCountInfo extends Bean {
    @JsonName("fail")
    private int fail;
    @JsonName("feature")
    private int feature;
    @JsonName("toVerify")
    private int toVerify;

    public int getFail() {
        return fail;
    }

    public int getFeature() {
        return feature;
    }

    public int getToVerify() {
        return toVerify;
    }

    public void setFail(int fail) {
        this.fail = fail;
    }

    public void setFeature(int feature) {
        this.feature = feature;
    }

    public void setToVerify(int toVerify) {
        this.toVerify = toVerify;
    }
}
