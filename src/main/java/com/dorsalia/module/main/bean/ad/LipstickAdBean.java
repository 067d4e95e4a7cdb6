package com.dorsalia.module.main.bean.ad;

import com.dorsalia.lib.json.JsonAnnotations.JsonField;

/**
 * Inherits every IndexAdDetailBean field and adds startTime and endTime as nullable Long values.
 */
public class LipstickAdBean extends IndexAdDetailBean{

    @JsonField("startTime")
    private Long startTime;
    @JsonField("endTime")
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
