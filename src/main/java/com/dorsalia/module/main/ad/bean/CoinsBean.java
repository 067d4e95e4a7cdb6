/*
 * Wraps a coin response: a ret status code plus the CoinBean found under data.
 */
package com.dorsalia.module.main.ad.bean;

import androidx.annotation.Keep;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

@Keep
public class CoinsBean extends Bean {

    @JsonName("data")
    private CoinBean data;
    /**
     * Starts at -1, so a ret that was never filled in reads as -1 rather than 0.
     */
    @JsonName("ret")
    private int ret = -1;

    public CoinBean getData() {
        return data;
    }

    public void setData(CoinBean data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }
}
