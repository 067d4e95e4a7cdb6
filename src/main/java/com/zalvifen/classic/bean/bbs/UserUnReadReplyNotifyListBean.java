/*
 * Wraps the notifications array and a separate count taken from the JSON; count is returned as
 * given and is not derived from the list size.
 */
package com.zalvifen.classic.bean.bbs;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.ArrayList;
import java.util.List;

public class UserUnReadReplyNotifyListBean extends Bean {

    @JsonName(value = "notifications", subtypes = UserUnReadReplyNotifyBean.class)
    private List<UserUnReadReplyNotifyBean> list;
    @JsonName(value="count")
    private int count;

    public List<UserUnReadReplyNotifyBean> getList() {
        // A null list becomes a fresh empty list on each call.
        if (list==null) return new ArrayList<>();
        return list;
    }

    public int getCount(){
        return count;
    }
}
