/*
 * Adds boxed start and end times to IndexAdDetailBean, so it carries all of that bean's fields and
 * getters. Each time is null when unset.
 */
package com.dorsalia.module.main.bean.ad;

import com.dorsalia.lib.json.annotations.JsonName;

public class LipstickAdBean extends IndexAdDetailBean{

    @JsonName("startTime")
    private Long startTime;
    @JsonName("endTime")
    private Long endTime;

    public LipstickAdBean() {
    }


    public Long getEndTime() {
        return endTime;
    }

    public Long getStartTime() {
        return startTime;
    }
}
