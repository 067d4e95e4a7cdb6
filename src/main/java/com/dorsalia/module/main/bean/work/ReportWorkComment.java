package com.dorsalia.module.main.bean.work;

import com.dorsalia.lib.json.annotation.JsonField;
import com.dorsalia.module.main.bean.BaseResultBean;

/**
 * Wraps the single comment returned under "data"; it may be null when absent.
 */
public class ReportWorkComment extends BaseResultBean {

    @JsonField(subtypes = WorkCommentBean.class,value = "data")
    private WorkCommentBean data;

    public WorkCommentBean getData() {
        return data;
    }

    public void setData(WorkCommentBean data) {
        this.data = data;
    }
}
