package com.dorsalia.module.main.bean.membership.order;

import com.dorsalia.lib.json.JsonAnnotations.JsonField;
import com.dorsalia.module.main.bean.BaseResultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds sum, contact and the order list to the fields of BaseResultBean.
 */
public class HistoryOrderListBean extends BaseResultBean {

    @JsonField("sum")
    private int sum ;

    @JsonField("contact")
    private String contact ;

    @JsonField(value = "list" ,subtypes = {HistoryOrderDetailBean.class})
    private List<HistoryOrderDetailBean> list ;

    public String getContact() {
        return contact;
    }

    /**
     * Never returns null. When no list is held, each call returns a new empty list, so anything
     * added to it is lost.
     */
    public List<HistoryOrderDetailBean> getList() {
        return list == null ? new ArrayList<HistoryOrderDetailBean>() : list;
    }

    /**
     * sum is read as given and is not computed from the list.
     */
    public int getSum() {
        return sum;
    }
}
