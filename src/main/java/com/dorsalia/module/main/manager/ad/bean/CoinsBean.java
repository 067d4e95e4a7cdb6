/*
 * Response wrapper pairing a ret code with a CoinBean under data. ret starts at -1, not 0, so an
 * instance whose ret was never set reads -1.
 */
package com.dorsalia.module.main.manager.ad.bean;

import androidx.annotation.Keep;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

@Keep
public class CoinsBean extends Bean {
    @JsonName("ret")
    private int ret = -1;

    @JsonName("data")
    private CoinBean data;

    public CoinBean getData() {
        return data;
    }

    public int getRet() {
        return ret;
    }

    public void setData(CoinBean data) {
        this.data = data;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }
}
