/*
 * Response wrapper pairing a ret code, -1 until set, with one GoodsDetailBean under data. data
 * stays null until set.
 */
package com.dorsalia.module.main.manager.ad.bean;

import androidx.annotation.Keep;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

@Keep
public class GoodsDetailResBean extends Bean {

    @JsonName("ret")
    private int ret = -1;
    @JsonName("data")
    private GoodsDetailBean data;

    public GoodsDetailBean getData() {
        return data;
    }

    public int getRet() {
        return ret;
    }

    public void setData(GoodsDetailBean data) {
        this.data = data;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }
}
