/*
 * Result envelope for a page of works read as ContributeDetailBean items, together with their
 * picStyle, a maxCount and a nextStart value that has no getter.
 */
package com.zalvifen.classic.bean.work;

import com.zalvifen.classic.bean.BaseResultBean;
import com.zalvifen.classic.bean.user.WorkDetailBean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.ArrayList;
import java.util.List;

public class UserCollectionWorkListBean extends BaseResultBean{
    @JsonName(value = "list",subtypes = WorkDetailBean.class)
    private List<ContributeDetailBean> list;
    @JsonName(value = "picStyle",subtypes = PicStyleBean.class)
    private PicStyleBean picStyle;
    @JsonName(value = "maxCount")
    private int maxCount;
    @JsonName(value = "nextStart")
    private int nextStart;

    /**
     * A missing list yields a new empty ArrayList on each call that is not kept, so additions to
     * it never reach the bean. A parsed list is returned directly.
     */
    public List<ContributeDetailBean> getList() {
        if(list == null){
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
