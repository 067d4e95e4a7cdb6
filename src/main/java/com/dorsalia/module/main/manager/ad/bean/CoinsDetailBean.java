/*
 * JSON model with a ret code and a CoinsRecordBean under data; it declares no accessors.
 */
package com.dorsalia.module.main.manager.ad.bean;

import androidx.annotation.Keep;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

@Keep
public class CoinsDetailBean extends Bean {
    @JsonName("ret")
    private int ret;

    @JsonName("data")
    private CoinsRecordBean data;
}
