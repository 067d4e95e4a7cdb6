/*
 * Wallpaper counterpart of the drawing list beans: its "list" entries are NewPictureDetailBean, so
 * callers can pass getPicStyle() to each item's initWallpaperUrl. It also carries length and a
 * WorkCountInfo.
 */
package com.dorsalia.module.main.bean.work;

import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.module.main.bean.BaseResultBean;

import java.util.ArrayList;
import java.util.List;

public class UserWallpaperWorkListBean extends BaseResultBean {

    @JsonName("length")
    private int length;

    @JsonName(
        subtypes = NewPictureDetailBean.class,
        value = "list")
    private List<NewPictureDetailBean> list;

    @JsonName(subtypes = PicStyleBean.class, value = "picStyle")
    private PicStyleBean picStyle;

    @JsonName(subtypes = WorkCountInfo.class, value = "countInfo")
    private WorkCountInfo workCountInfo;

    public int getLength() {
        return length;
    }

    /**
     * Returns a new empty ArrayList when nothing was bound. A caller that adds to it changes
     * nothing in this bean.
     */
    public List<NewPictureDetailBean> getList() {
        if (list == null) {
            return new ArrayList<>();
        }

        return list;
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
