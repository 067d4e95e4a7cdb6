/*
 * Holds a page of comments: the length value and the "list" array of WorkCommentBean. getList
 * returns the field unchanged, so it is null until set, unlike the list beans that fall back to an
 * empty list.
 */
package com.dorsalia.module.main.bean.work;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.List;

public class WorkCommentAllBean extends Bean {

    @JsonName("length")
    private int length;
    @JsonName(
            subtypes = WorkCommentBean.class,
            value = "list"
    )
    private List<WorkCommentBean> list;

    public int getLength() {
        return length;
    }

    public List<WorkCommentBean> getList() {
        return list;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setList(List<WorkCommentBean> list) {
        this.list = list;
    }
}
