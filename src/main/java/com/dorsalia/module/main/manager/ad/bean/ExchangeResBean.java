/*
 * Response model holding only a ret code, which starts at -1 rather than 0 until set.
 */
package com.dorsalia.module.main.manager.ad.bean;

import androidx.annotation.Keep;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

@Keep
public class ExchangeResBean extends Bean {
    @JsonName("ret")
    private int ret = -1;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }
}
