/*
 * VIP state read from JSON: the vip flag and a timestamp, both returned as parsed and defaulting
 * to false and 0 when absent.
 */
package com.zalvifen.classic.bean.user;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class NewElfVipInfoDetailBean extends Bean {
    @JsonName(value = "vip")
    private boolean isVip;
    @JsonName(value = "timestamp")
    private long timestamp;

    public boolean isVip() {
        return isVip;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
