/*
 * Wraps a list response: each RecordBean under data, plus a ret status code that defaults to -1.
 */
package com.dorsalia.module.main.ad.bean;

import androidx.annotation.Keep;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.List;

@Keep
public class ExchangeRecordBean extends Bean {

    /**
     * List type arguments are erased at runtime, so the subtypes entry is where RecordBean is
     * named as the element class.
     */
    @JsonName(value = "data", subtypes = {RecordBean.class})
    private List<RecordBean> data;

    @JsonName("ret")
    private int ret = -1;

    public List<RecordBean> getData() {
        return data;
    }

    public void setData(List<RecordBean> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }
}
