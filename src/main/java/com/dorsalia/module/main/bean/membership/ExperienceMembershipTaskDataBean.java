/*
 * Pairs a count with a list of ExperienceMembershipTaskDetailBean items, bound to the keys "count"
 * and "list". The count is stored on its own and is not checked against the list size. getList
 * returns the list as stored, which may be null.
 */
package com.dorsalia.module.main.bean.membership;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.List;

public class ExperienceMembershipTaskDataBean extends Bean {

    /**
     * As an int field, count starts at 0 until it is set.
     */
    @JsonName("count")
    private int count ;

    @JsonName(value = "list" , subtypes = {ExperienceMembershipTaskDetailBean.class})
    private List<ExperienceMembershipTaskDetailBean> mList ;

    public int getCount() {
        return count;
    }

    public List<ExperienceMembershipTaskDetailBean> getList() {
        return mList;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setList(List<ExperienceMembershipTaskDetailBean> list) {
        mList = list;
    }
}
