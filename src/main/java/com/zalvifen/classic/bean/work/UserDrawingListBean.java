package com.zalvifen.classic.bean.work;

import com.zalvifen.classic.bean.BaseResultBean;
import com.zalvifen.classic.json.annotation.JsonField;

import java.util.List;

/**
 * Drawing list response with picture style, count info, max count and works. No accessors are
 * defined.
 */
public class UserDrawingListBean extends BaseResultBean {
    @JsonField(name = "picStyle",type = PicStyleBean.class)
    private PicStyleBean picStyle;
    @JsonField(name = "countInfo",type = WorkCountInfo.class)
    private WorkCountInfo workCountInfo;

    @JsonField(name = "maxCount")
    private int maxCount;
    @JsonField(name = "list", type = ContributeDetailBean.class)
    private List<ContributeDetailBean> list;
}
