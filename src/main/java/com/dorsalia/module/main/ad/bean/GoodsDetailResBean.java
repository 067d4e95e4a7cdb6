/*
 * Wraps a goods detail response: a ret status and the GoodsDetailBean under data.
 */
package com.dorsalia.module.main.ad.bean;

import androidx.annotation.Keep;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

@Keep
public class GoodsDetailResBean extends Bean {

    /**
     * Starts at -1, so a response whose ret was never set reads as -1, not 0.
     */
    @JsonName("ret")
    private int ret = -1;
    @JsonName("data")
    private GoodsDetailBean data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public GoodsDetailBean getData() {
        return data;
    }

    public void setData(GoodsDetailBean data) {
        this.data = data;
    }
}
