/*
 * Result of an order history request that extends BaseResultBean. It adds a sum, a contact string
 * and the list of HistoryOrderDetailBean entries.
 */
package com.dorsalia.module.main.bean.membership.order;

import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.module.main.bean.BaseResultBean;

import java.util.ArrayList;
import java.util.List;

public class HistoryOrderListBean extends BaseResultBean {

    @JsonName("sum")
    private int sum ;

    @JsonName("contact")
    private String contact ;

    @JsonName(value = "list" ,subtypes = {HistoryOrderDetailBean.class})
    private List<HistoryOrderDetailBean> list ;

    public String getContact() {
        return contact;
    }

    public List<HistoryOrderDetailBean> getList() {
        // Returns a new empty ArrayList when list is null, so callers can iterate without a check.
        // That fresh list is not assigned to the field, so anything added to it is lost.
        return list == null ? new ArrayList<HistoryOrderDetailBean>() : list;
    }

    public int getSum() {
        return sum;
    }
}
