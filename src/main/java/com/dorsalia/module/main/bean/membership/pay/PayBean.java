/*
 * Pairs a count with a list of PayDetailBean entries under "list". getList returns the list as
 * stored, null included, and count is not checked against its size.
 */
package com.dorsalia.module.main.bean.membership.pay;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.List;

public class PayBean extends Bean {

    @JsonName("count")
    private int count ;

    @JsonName(value = "list" , subtypes = {PayDetailBean.class})
    private List<PayDetailBean> mList ;

    public int getCount() {
        return count;
    }

    public List<PayDetailBean> getList() {
        return mList;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setList(List<PayDetailBean> list) {
        mList = list;
    }
}
