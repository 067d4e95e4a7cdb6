/*
 * A list of contribution items read from the list key, with a maxCount value and a picStyle
 * object.
 */
package com.zalvifen.classic.bean.user;

import com.zalvifen.classic.bean.BaseResultBean;
import com.zalvifen.classic.bean.work.ContributeDetailBean;
import com.zalvifen.classic.bean.work.PicStyleBean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.ArrayList;
import java.util.List;

public class UserWorkListBean extends BaseResultBean {
    @JsonName(value = "list", subtypes = ContributeDetailBean.class)
    private List<ContributeDetailBean> list;

    @JsonName(value = "maxCount")
    private int maxCount;

    @JsonName(value = "picStyle", subtypes = PicStyleBean.class)
    private PicStyleBean picStyle;

    public List<ContributeDetailBean> getList() {
        // A missing list yields a fresh empty ArrayList, so callers can iterate without a null
        // check. Anything added to that empty list is not kept in the bean.
        if (list == null) {
            return new ArrayList<ContributeDetailBean>();
        }
        return list;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public PicStyleBean getPicStyle() {
        return picStyle;
    }
}
