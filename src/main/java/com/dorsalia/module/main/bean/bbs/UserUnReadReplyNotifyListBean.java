/*
 * Holds the parsed notifications and a count that is not derived from the list. getList returns a
 * new empty list when none came back, so callers can iterate without a null check.
 */
package com.dorsalia.module.main.bean.bbs;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.ArrayList;
import java.util.List;

public class UserUnReadReplyNotifyListBean extends Bean {
    @JsonName(value = "notifications",subtypes = {UserUnReadReplyNotifyBean.class})
    private List<UserUnReadReplyNotifyBean> list;
    @JsonName("count")
    private int count;

    public int getCount() {
        return count;
    }

    public List<UserUnReadReplyNotifyBean> getList() {
        return list == null ? new ArrayList<>() : list;
    }
}
