package com.zalvifen.classic.bean.user;

import com.zalvifen.classic.instrument.bean.Bean;
import com.zalvifen.classic.json.annotation.JsonField;

/**
 * VIP state from "vipinfo"; key "vip" fills isVip, which is kept apart from
 * NewElfUserInfoDetailBean.isVip.
 */
public class NewElfVipInfoDetailBean extends Bean {
    @JsonField(name = "vip")
    private boolean isVip;
    @JsonField(name = "timestamp")
    private long timestamp;

    public boolean isVip() {
        return isVip;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
