/*
 * Describes one time wallpaper template: its id, the fonts for content and time text, a content
 * string, a background resource, a target time and two sections. The mid and bottom sections each
 * have a list of ItemTextInfo and a TemplateBackgroundInfo, and the mid section also has its own
 * symbol list. The list getters never return null. The string and background getters pass null
 * through when the key was absent.
 */
package com.dorsalia.module.main.bean.timeWallpaper;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.ArrayList;
import java.util.List;

public class TemplateInfo extends Bean {
    @JsonName("id")
    private int id;
    @JsonName("contentFont")
    private String contentFont;
    @JsonName("timeFont")
    private String timeFont;
    @JsonName("content")
    private String content;
    @JsonName("backgroundRes")
    private String backgroundRes;
    /**
     * Stored as a long with no unit fixed here; nothing in this class converts or checks it.
     */
    @JsonName("targetTime")
    private long targetTime;
    /**
     * The JSON keys bottom, mid and midSymbol differ from the field names, so renaming a field
     * must keep its key string.
     */
    @JsonName(value = "bottom", subtypes = ItemTextInfo.class)
    private List<ItemTextInfo> bottomList;
    @JsonName(value = "mid", subtypes = ItemTextInfo.class)
    private List<ItemTextInfo> midList;
    @JsonName(value = "midSymbol", subtypes = SymbolInfoBean.class)
    private List<SymbolInfoBean> midSymbolList;
    @JsonName(value = "bottomBgInfo", subtypes = TemplateBackgroundInfo.class)
    private TemplateBackgroundInfo bottomBgInfo;
    @JsonName(value = "midBgInfo", subtypes = TemplateBackgroundInfo.class)
    private TemplateBackgroundInfo midBgInfo;

    @JsonName("verticalSeparate")
    private int verticalSeparate;

    public String getBackgroundRes() {
        return backgroundRes;
    }

    public TemplateBackgroundInfo getBottomBgInfo() {
        // May be null, because unlike the lists no default object is supplied.
        return bottomBgInfo;
    }

    public List<ItemTextInfo> getBottomList() {
        // For a missing section the empty list is new on each call and never kept, so items must
        // be attached with setBottomList.
        return bottomList == null ? new ArrayList<>() : bottomList;
    }

    public String getContent() {
        return content;
    }

    public String getContentFont() {
        return contentFont;
    }

    public int getId() {
        return id;
    }

    public TemplateBackgroundInfo getMidBgInfo() {
        return midBgInfo;
    }

    public List<ItemTextInfo> getMidList() {
        return midList == null ? new ArrayList<>() : midList;
    }

    public List<SymbolInfoBean> getMidSymbolList() {
        // Same rule as the other lists: the fallback is a throwaway empty list, and
        // setMidSymbolList is the only way to store symbols.
        return midSymbolList == null ? new ArrayList<>() : midSymbolList;
    }

    public long getTargetTime() {
        return targetTime;
    }

    public String getTimeFont() {
        return timeFont;
    }

    public int getVerticalSeparate() {
        return verticalSeparate;
    }

    public void setBackgroundRes(String backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    public void setBottomBgInfo(TemplateBackgroundInfo bottomBgInfo) {
        this.bottomBgInfo = bottomBgInfo;
    }

    public void setBottomList(List<ItemTextInfo> bottomList) {
        this.bottomList = bottomList;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentFont(String contentFont) {
        this.contentFont = contentFont;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMidBgInfo(TemplateBackgroundInfo midBgInfo) {
        this.midBgInfo = midBgInfo;
    }

    public void setMidList(List<ItemTextInfo> midList) {
        this.midList = midList;
    }

    public void setMidSymbolList(List<SymbolInfoBean> midSymbolList) {
        this.midSymbolList = midSymbolList;
    }

    public void setTargetTime(long targetTime) {
        this.targetTime = targetTime;
    }

    public void setTimeFont(String timeFont) {
        this.timeFont = timeFont;
    }

    public void setVerticalSeparate(int verticalSeparate) {
        this.verticalSeparate = verticalSeparate;
    }
}
