/*
 * Pairs a ret code with a CoinsRecordBean under data, and declares no accessors for either field.
 */
package com.dorsalia.module.main.ad.bean;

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
