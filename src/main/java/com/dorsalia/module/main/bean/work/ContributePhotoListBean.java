/*
 * Holds one page of ContributePhotoDetailBean items, a length value, and a PicStyleBean of the
 * kind ContributePhotoDetailBean.initPictureUrl takes to build its image addresses.
 */
package com.dorsalia.module.main.bean.work;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.List;

/**
 * 影友圈-列表
 */

public class ContributePhotoListBean extends Bean {
    @JsonName(value = "list",subtypes = ContributePhotoDetailBean.class)
    private List<ContributePhotoDetailBean> list;

    /**
     * length is stored as read and is not checked against the size of list.
     */
    @JsonName(value = "length")
    private int length;

    @JsonName(value = "picStyle",subtypes = PicStyleBean.class)
    private PicStyleBean picStyle;

    public int getLength() {
        return length;
    }

    public List<ContributePhotoDetailBean> getList() {
        return list;
    }

    public PicStyleBean getPicStyle() {
        return picStyle;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setList(List<ContributePhotoDetailBean> list) {
        this.list = list;
    }

    public void setPicStyle(PicStyleBean picStyle) {
        this.picStyle = picStyle;
    }
}
