/*
 * Holds one server result listing a user's submitted wallpapers, mapped from JSON by the @JsonName
 * keys: the pictures under "list", a "length" count, shared picture style data and per-status
 * counts under "countInfo".
 */
package com.zalvifen.classic.bean.work;

import com.zalvifen.classic.bean.BaseResultBean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户投递的壁纸列表
 */
public class UserWallpaperWorkListBean extends BaseResultBean {
    @JsonName(value = "list", subtypes = NewPictureDetailBean.class)
    private List<NewPictureDetailBean> list;
    @JsonName(value = "length")
    private int length;
    @JsonName(value = "picStyle", subtypes = PicStyleBean.class)
    private PicStyleBean picStyle;
    @JsonName(value = "countInfo", subtypes = WorkCountInfo.class)
    private WorkCountInfo workCountInfo;//作品各状态计数

    /**
     * Returns a new empty list when "list" was absent, so callers can loop without a null check;
     * that empty list is not kept, so adding to it changes nothing.
     */
    public List<NewPictureDetailBean> getList() {
        if (this.list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    public int getLength() {
        return length;
    }

    public PicStyleBean getPicStyle() {
        return picStyle;
    }

    public WorkCountInfo getWorkCountInfo() {
        return workCountInfo;
    }
}
