/*
 * Maps one page of live wallpaper music results: a length value and a list of
 * LivePaperMusicDetailBean entries. Both are passed through unchanged, so the list is null until
 * parsed or set.
 */
package com.dorsalia.module.main.bean.livePaper;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.List;

public class LivePaperMusicInfoDataBean extends Bean {

    @JsonName(value = "length")
    private int length;
    @JsonName(value = "list", subtypes = LivePaperMusicDetailBean.class)
    private List<LivePaperMusicDetailBean> list;

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public List<LivePaperMusicDetailBean> getList() {
        return list;
    }

    public void setList(List<LivePaperMusicDetailBean> list) {
        this.list = list;
    }
}
