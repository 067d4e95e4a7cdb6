package com.dorsalia.module.main.bean.work;

import com.dorsalia.lib.json.annotation.JsonField;
import com.dorsalia.module.main.bean.BaseResultBean;

/**
 * Wraps the "data" object; getData() returns null when it is absent.
 */
public class ReportImgBean extends BaseResultBean {

    @JsonField(
            subtypes = ReportResultBean.class,
            value = "data"
    )
    private ReportResultBean reportResultBean;


    public ReportResultBean getData() {
        return reportResultBean;
    }

}
