/*
 * Holds a "list" array of ReportPicInfoBean items, each pairing a picture with a label. getList
 * returns null until the list is bound or set.
 */
package com.dorsalia.module.main.bean.work;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.List;

public class ReportPicDataBean extends Bean {
    @JsonName(subtypes = ReportPicInfoBean.class,value = "list")
    private List<ReportPicInfoBean> list;

    public List<ReportPicInfoBean> getList() {
        return list;
    }

    public void setList(List<ReportPicInfoBean> list) {
        this.list = list;
    }
}
