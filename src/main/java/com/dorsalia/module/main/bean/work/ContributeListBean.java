/*
 * Holds one page of submissions: the ContributeDetailBean list, the PicStyleBean with image style
 * suffixes, and two separate length values read from the keys length and list_length.
 */
package com.dorsalia.module.main.bean.work;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.List;

public class ContributeListBean extends Bean {
    @JsonName(value = "list", subtypes = ContributeDetailBean.class)
    private List<ContributeDetailBean> list;
    /**
     * maxLength is bound to the JSON key length, not to a key named maxLength. It is kept apart
     * from list_length.
     */
    @JsonName(value = "length")
    private int maxLength;
    @JsonName(value = "picStyle", subtypes = PicStyleBean.class)
    private PicStyleBean picStyle;
    @JsonName(value = "list_length")
    private int list_length;

    /**
     * Returns the field as stored, which is null until it is set.
     */
    public List<ContributeDetailBean> getList() {
        return list;
    }

    public int getList_length() {
        return list_length;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public PicStyleBean getPicStyle() {
        return picStyle;
    }

    public void setList(List<ContributeDetailBean> list) {
        this.list = list;
    }

    public void setList_length(int list_length) {
        this.list_length = list_length;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setPicStyle(PicStyleBean picStyleBean) {
        this.picStyle = picStyleBean;
    }
}
