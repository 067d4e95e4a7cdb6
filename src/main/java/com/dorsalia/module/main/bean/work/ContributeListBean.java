package com.dorsalia.module.main.bean.work;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.JsonAnnotations.JsonField;

import java.util.List;

public class ContributeListBean extends Bean {
    @JsonField(value = "list", subtypes = ContributeDetailBean.class)
    private List<ContributeDetailBean> list;
    /**
     * maxLength is bound to "length" and list_length to "list_length"; the two are separate
     * values.
     */
    @JsonField(value = "length")
    private int maxLength;
    /**
     * Holds the styles that ContributeDetailBean.initPictureUrl appends to each item's URLs.
     */
    @JsonField(value = "picStyle", subtypes = PicStyleBean.class)
    private PicStyleBean picStyle;
    @JsonField(value = "list_length")
    private int list_length;

    /**
     * Returned as stored, null when never set.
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
