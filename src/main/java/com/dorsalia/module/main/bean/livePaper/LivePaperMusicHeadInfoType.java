/*
 * Maps a category name and an integer id from JSON for live wallpaper music, with plain accessors
 * that return null and 0 until set.
 */
package com.dorsalia.module.main.bean.livePaper;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

/**
 * @des 动态壁纸音乐详情的类型信息
 */
public class LivePaperMusicHeadInfoType extends Bean {

    @JsonName(value = "cateName")
    private String cateName;
    @JsonName(value = "cid")
    private int cid;

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }
}
