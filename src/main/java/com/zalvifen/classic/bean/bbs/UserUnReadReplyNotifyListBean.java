package com.zalvifen.classic.bean.bbs;

import com.zalvifen.classic.instrument.bean.Bean;
import com.zalvifen.classic.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class UserUnReadReplyNotifyListBean extends Bean {

    @JsonField(name = "notifications", type = UserUnReadReplyNotifyBean.class)
    private List<UserUnReadReplyNotifyBean> list;
    @JsonField(name="count")
    private int count;

    /**
     * Returns a fresh empty list when none was parsed, so additions to it are not kept.
     */
    public List<UserUnReadReplyNotifyBean> getList() {
        if (list==null) return new ArrayList<>();
        return list;
    }

    /**
     * Parsed separately and may differ from getList().size().
     */
    public int getCount(){
        return count;
    }
}
