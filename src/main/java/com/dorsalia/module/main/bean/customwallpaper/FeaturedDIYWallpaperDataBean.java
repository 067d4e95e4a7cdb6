/*
 * One page of featured wallpapers from a result response: the items under "list" and a count under
 * "sum", stored as maxLength.
 */
package com.dorsalia.module.main.bean.customwallpaper;

import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.module.main.bean.BaseResultBean;

import java.util.ArrayList;
import java.util.List;

public class FeaturedDIYWallpaperDataBean extends BaseResultBean {

    @JsonName(value = "list", subtypes = FeaturedDIYWallpaperBean.class)
    private List<FeaturedDIYWallpaperBean> list;

    @JsonName("sum")
    private int maxLength;

    public List<FeaturedDIYWallpaperBean> getList() {
        // A null list yields a new empty list that is not stored, so adding to it does not change
        // this bean.
        return list == null? new ArrayList<>() : list;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setList(List<FeaturedDIYWallpaperBean> list) {
        this.list = list;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }
}
