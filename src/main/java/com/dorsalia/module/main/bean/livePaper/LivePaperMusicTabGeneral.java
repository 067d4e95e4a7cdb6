/*
 * Holds a single list of LivePaperMusicHeadInfoType entries bound to the JSON key "list", with a
 * plain getter and setter. The getter returns the field as stored and supplies no empty default.
 */
package com.dorsalia.module.main.bean.livePaper;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.List;

public class LivePaperMusicTabGeneral extends Bean {

    /**
     * The subtypes value names the element class, because a List's generic type is erased at
     * runtime and cannot be read from the field.
     */
    @JsonName(value = "list", subtypes = {LivePaperMusicHeadInfoType.class})
    private List<LivePaperMusicHeadInfoType> mLivePaperMusicHeadInfoTypeList ;

    public List<LivePaperMusicHeadInfoType> getLivePaperMusicHeadInfoTypeList() {
        return mLivePaperMusicHeadInfoTypeList;
    }

    public void setLivePaperMusicHeadInfoTypeList(List<LivePaperMusicHeadInfoType> livePaperMusicHeadInfoTypeList) {
        mLivePaperMusicHeadInfoTypeList = livePaperMusicHeadInfoTypeList;
    }
}
