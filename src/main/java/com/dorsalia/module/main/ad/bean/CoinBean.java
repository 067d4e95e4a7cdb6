/*
 * Carries one value, the coin total read from the total_coin key.
 */
package com.dorsalia.module.main.ad.bean;

import androidx.annotation.Keep;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

@Keep
public class CoinBean extends Bean{

    /**
     * Kept as a String, so arithmetic on it needs an explicit parse first.
     */
    @JsonName("total_coin")
    private String total_coin;

    public String getTotal_coin() {
        return total_coin;
    }

    public void setTotal_coin(String total_coin) {
        this.total_coin = total_coin;
    }
}
