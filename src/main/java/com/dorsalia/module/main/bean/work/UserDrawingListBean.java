/*
 * Carries a user's drawing list result: ContributeDetailBean entries from "list", a maxCount
 * value, the picStyle, and a WorkCountInfo decoded from "countInfo". Only workCountInfo has a
 * setter; the rest are set by binding.
 */
package com.dorsalia.module.main.bean.work;

import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.module.main.bean.BaseResultBean;

import java.util.ArrayList;
import java.util.List;

public class UserDrawingListBean extends BaseResultBean {

    @JsonName(subtypes = PicStyleBean.class, value = "picStyle")
    private PicStyleBean picStyle;

    @JsonName(
            subtypes = ContributeDetailBean.class,
            value = "list"
    )
    private List<ContributeDetailBean> list;

    @JsonName("maxCount")
    private int maxCount;

    @JsonName(subtypes = WorkCountInfo.class, value = "countInfo")
    private WorkCountInfo workCountInfo;

    /**
     * Returns a new empty ArrayList when no list was bound, so callers never get null. Items added
     * to that fallback list are not kept.
     */
    public List<ContributeDetailBean> getList() {
        if (list == null) {
            return new ArrayList<>();
        }

        return list;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public PicStyleBean getPicStyle() {
        return picStyle;
    }

    public WorkCountInfo getWorkCountInfo() {
        return workCountInfo;
    }

    public void setWorkCountInfo(WorkCountInfo workCountInfo) {
        this.workCountInfo = workCountInfo;
    }
}
