/*
 * Wraps a result whose "data" object is decoded as a ReportResultBean and exposed through getData.
 * There is no setter.
 */
package com.dorsalia.module.main.bean.work;

import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.module.main.bean.BaseResultBean;

public class ReportImgBean extends BaseResultBean {

    @JsonName(
            subtypes = ReportResultBean.class,
            value = "data"
    )
    private ReportResultBean reportResultBean;


    public ReportResultBean getData() {
        return reportResultBean;
    }

}
