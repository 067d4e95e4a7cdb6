/*
 * Maps one page of live wallpaper results: count info, a length number, the list of
 * LivePaperDetailBean items and a PicStyleBean. picStyle is the type
 * LivePaperDetailBean.initWallpaperUrl takes to build each item's cover preview URL. Every
 * accessor passes its field through unchanged, so the list and objects are null until set.
 */
package com.dorsalia.module.main.bean.livePaper;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.module.main.bean.work.PicStyleBean;
import com.dorsalia.module.main.bean.work.WorkCountInfo;

import java.util.List;

/**
 * Describe:动态壁纸返回信息实体类
 */
public class LivePaperDataBean extends Bean {

    @JsonName(subtypes = WorkCountInfo.class, value = "countInfo")
    private WorkCountInfo workCountInfo;
    /**
     * Kept as its own field and not derived from the list size.
     */
    @JsonName(value = "length")
    private int length;
    @JsonName(value = "list", subtypes = LivePaperDetailBean.class)
    private List<LivePaperDetailBean> list;
    @JsonName(value = "picStyle", subtypes = PicStyleBean.class)
    private PicStyleBean picStyle;

    public WorkCountInfo getWorkCountInfo() {
        return workCountInfo;
    }

    public void setWorkCountInfo(WorkCountInfo workCountInfo) {
        this.workCountInfo = workCountInfo;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public List<LivePaperDetailBean> getList() {
        return list;
    }

    public void setList(List<LivePaperDetailBean> list) {
        this.list = list;
    }

    public PicStyleBean getPicStyle() {
        return picStyle;
    }

    public void setPicStyle(PicStyleBean picStyle) {
        this.picStyle = picStyle;
    }

}
