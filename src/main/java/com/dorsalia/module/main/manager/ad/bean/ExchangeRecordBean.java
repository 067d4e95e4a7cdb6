/*
 * Response wrapper with a ret code, starting at -1, and a list of RecordBean entries under data.
 * subtypes names RecordBean as the list's element class, which the generic type does not keep at
 * runtime.
 */
package com.dorsalia.module.main.manager.ad.bean;

import androidx.annotation.Keep;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.List;

@Keep
public class ExchangeRecordBean extends Bean {
    @JsonName("ret")
    private int ret = -1;
    @JsonName(subtypes = RecordBean.class, value = "data")
    private List<RecordBean> data;

    public List<RecordBean> getData() {
        return data;
    }

    public int getRet() {
        return ret;
    }

    public void setData(List<RecordBean> data) {
        this.data = data;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }
}
