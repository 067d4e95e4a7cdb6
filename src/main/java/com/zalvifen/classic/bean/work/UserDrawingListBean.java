/*
 * Result envelope combining picStyle suffixes, a countInfo object parsed as WorkCountInfo, a
 * maxCount and a list of ContributeDetailBean items. No accessors are declared here.
 */
package com.zalvifen.classic.bean.work;

import com.zalvifen.classic.bean.BaseResultBean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.List;

public class UserDrawingListBean extends BaseResultBean {
    @JsonName(value = "picStyle",subtypes = PicStyleBean.class)
    private PicStyleBean picStyle;
    @JsonName(value = "countInfo",subtypes = WorkCountInfo.class)
    private WorkCountInfo workCountInfo;

    @JsonName(value = "maxCount")
    private int maxCount;
    @JsonName(value = "list", subtypes = ContributeDetailBean.class)
    private List<ContributeDetailBean> list;
}
