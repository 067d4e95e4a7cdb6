/*
 * Maps widget module JSON into five lists of RecommendPluginList items, read from the keys
 * countdownText, lrcText, normalText, qqContact and shape.
 */
package com.dorsalia.module.main.bean.diywidget;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.module.main.bean.selection.RecommendPluginList;

import java.util.ArrayList;
import java.util.List;

public class WidgetModuleDataBean extends Bean {
    @JsonName(value = "countdownText", subtypes = RecommendPluginList.class)
    private List<RecommendPluginList> mCountdownTextList;
    @JsonName(value = "lrcText", subtypes = RecommendPluginList.class)
    private List<RecommendPluginList> mLrcTextList;
    @JsonName(value = "normalText", subtypes = RecommendPluginList.class)
    private List<RecommendPluginList> mNormalTextList;
    @JsonName(value = "qqContact", subtypes = RecommendPluginList.class)
    private List<RecommendPluginList> mQQContactList;
    @JsonName(value = "shape", subtypes = RecommendPluginList.class)
    private List<RecommendPluginList> mShapeList;
    /**
     * Each getter returns a new empty ArrayList when its field is null, so callers can iterate
     * without null checks. Items added to that fallback list are not kept, because it is never
     * stored back. Only the QQ contact and shape lists have setters.
     */
    public List<RecommendPluginList> getCountdownTextList(){
        return mCountdownTextList!=null?mCountdownTextList: new ArrayList<>();
    }

    public List<RecommendPluginList> getLrcTextList(){
        return mLrcTextList!=null?mLrcTextList: new ArrayList<>();
    }

    public List<RecommendPluginList> getNormalTextList(){
        return mNormalTextList!=null?mNormalTextList: new ArrayList<>();
    }

    public List<RecommendPluginList> getmQQContactList(){
        return mQQContactList!=null?mQQContactList: new ArrayList<>();
    }

    public List<RecommendPluginList> getmShapeList(){
        return mShapeList!=null?mShapeList: new ArrayList<>();
    }

    public void setmQQContactList(List<RecommendPluginList> mQQContactList) {
        this.mQQContactList = mQQContactList;
    }

    public void setmShapeList(List<RecommendPluginList> mShapeList) {
        this.mShapeList = mShapeList;
    }
}
