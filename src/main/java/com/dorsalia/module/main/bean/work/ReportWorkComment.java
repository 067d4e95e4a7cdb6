/*
 * Wraps a result whose "data" object is one WorkCommentBean, which getData and setData read and
 * replace.
 */
package com.dorsalia.module.main.bean.work;

import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.module.main.bean.BaseResultBean;

public class ReportWorkComment extends BaseResultBean {

    @JsonName(subtypes = WorkCommentBean.class,value = "data")
    private WorkCommentBean data;

    public WorkCommentBean getData() {
        return data;
    }

    public void setData(WorkCommentBean data) {
        this.data = data;
    }
}
