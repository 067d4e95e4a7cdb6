/*
 * Holds the hot search tags read from JSON: an update time and a list of SearchTagBean entries,
 * bound by @JsonName to the keys "updateTime" and "list".
 */
package com.dorsalia.module.main.bean;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.ArrayList;
import java.util.List;

public class HotSearchTagData extends Bean {

    @JsonName(value = "updateTime")
    private long updateTime;
    @JsonName(value = "list", subtypes = SearchTagBean.class)
    private List<SearchTagBean> list;

    /**
     * Returns a new empty ArrayList when no list was set, so callers can iterate without a null
     * check. That empty list is not stored in the bean, so anything added to it is lost.
     */
    public List<SearchTagBean> getList() {
        if (list != null) {
            return list;
        }
        return new ArrayList<>();
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setList(List<SearchTagBean> list) {
        this.list = list;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
