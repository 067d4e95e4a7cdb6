/*
 * Wraps a result whose "data" object is decoded as a ReportPicResultBean. getData returns it as
 * bound, which may be null.
 */
package com.dorsalia.module.main.bean.work;

import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.module.main.bean.BaseResultBean;

public class ReportPicBean extends BaseResultBean {

    @JsonName(subtypes = ReportPicResultBean.class,
            value = "data")
    private ReportPicResultBean reportResultBean;

    public ReportPicResultBean getData() {
        return reportResultBean;
    }

}
