/*
 * Holds three integer counters mapped from the JSON keys fail, feature and toVerify. Each has a
 * plain getter and setter, and its value stays zero until it is set.
 */
package com.dorsalia.module.main.bean.work;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class WorkCountInfo extends Bean {
    /**
     * 打回去的数量
     */
    @JsonName("fail")
    private int fail;
    /**
     * 精选的数量
     */
    @JsonName("feature")
    private int feature;
    /**
     * 待审核的数量
     */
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
