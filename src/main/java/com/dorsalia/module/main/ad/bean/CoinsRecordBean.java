/*
 * Holds only a list of Integer values read from the records key, with no accessors declared.
 */
package com.dorsalia.module.main.ad.bean;

import androidx.annotation.Keep;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.List;

@Keep
public class CoinsRecordBean extends Bean {

    @JsonName("records")
    private List<Integer> records;

}
