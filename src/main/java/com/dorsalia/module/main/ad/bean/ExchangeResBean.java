/*
 * Carries only the ret status of a response and reads no payload.
 */
package com.dorsalia.module.main.ad.bean;

import androidx.annotation.Keep;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

/**
 * 兑换接口响应
 */
@Keep
public class ExchangeResBean extends Bean {

    /**
     * Defaults to -1 until a ret value is set.
     */
    @JsonName("ret")
    private int ret = -1;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }
}
