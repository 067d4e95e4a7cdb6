/*
 * Result wrapper that reads its "data" array into a list of featured wallpapers; getList returns a
 * new, unstored empty list when the field is null.
 */
package com.dorsalia.module.main.bean.customwallpaper;

import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.module.main.bean.BaseResultBean;

import java.util.ArrayList;
import java.util.List;

public class FeaturedDIYWallpaperListBean extends BaseResultBean {

    @JsonName(value = "data", subtypes = FeaturedDIYWallpaperBean.class)
    List<FeaturedDIYWallpaperBean> list;

    public List<FeaturedDIYWallpaperBean> getList() {
        return list == null? new ArrayList<>() : list;
    }

    public void setList(List<FeaturedDIYWallpaperBean> list) {
        this.list = list;
    }
}
