/*
 * JSON model holding a list of Integer values under the records key.
 */
package com.dorsalia.module.main.manager.ad.bean;

import androidx.annotation.Keep;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.List;

@Keep
public class CoinsRecordBean extends Bean {
    @JsonName("records")
    private List<Integer> records;
}
