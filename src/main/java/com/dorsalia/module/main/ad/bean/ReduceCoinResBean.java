package com.dorsalia.module.main.ad.bean;

import androidx.annotation.Keep;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

/**
 * 扣除金币接口响应
 */
@Keep
public class ReduceCoinResBean extends Bean {

    @JsonName("ret")
    private int ret = -1;

    public int getRet() {
        return ret;
    }
}
