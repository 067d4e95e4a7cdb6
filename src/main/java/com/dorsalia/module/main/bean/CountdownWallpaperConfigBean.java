/*
 * Holds the saved settings of a countdown wallpaper under the @JsonName keys. It covers the
 * background as a file path, resource id or drawable index, the content text with its color and
 * font, the target time with the time's color and font, three position pairs, and the chosen
 * template with its preview and positions. The getters for bgFilePath, content, contentColor and
 * timeColor return an empty string in place of null, while the other string getters can return
 * null.
 */
package com.dorsalia.module.main.bean;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class CountdownWallpaperConfigBean extends Bean {

    @JsonName("bgDrawableIndex")
    private int bgDrawableIndex;
    @JsonName("bgFilePath")
    private String bgFilePath;
    @JsonName("bgResId")
    private int bgResId;
    @JsonName("bottomPositionX")
    private int bottomPositionX;
    @JsonName("bottomPositionY")
    private int bottomPositionY;
    @JsonName("content")
    private String content;
    @JsonName("contentColor")
    private String contentColor;
    @JsonName("contentFont")
    private String contentFont;
    @JsonName("isReverse")
    private boolean reverse;
    @JsonName("leftAndTopX")
    private int leftAndTopX;
    @JsonName("leftAndTopY")
    private int leftAndTopY;
    @JsonName("midPositionX")
    private int midPositionX;
    @JsonName("midPositionY")
    private int midPositionY;
    @JsonName("targetTime")
    private long targetTime;
    @JsonName("timeColor")
    private String timeColor;
    @JsonName("timeFont")
    private String timeFont;
    @JsonName("isCurTem")
    private boolean isCurTem;
    @JsonName("templateId")
    private int templateId;
    @JsonName("templatePreviewBg")
    private String templatePreviewBg;
    @JsonName("templateTimePos")
    private int templateTimePos;
    @JsonName("templateTitlePos")
    private int templateTitlePos;
    @JsonName("firstTips")
    private String firstTips;

    /**
     * The no-arg constructor leaves every field at its Java default: 0 for numbers, false for
     * flags and null for strings.
     */
    public CountdownWallpaperConfigBean() {
    }

    public int getBgDrawableIndex() {
        return bgDrawableIndex;
    }

    public String getBgFilePath() {
        // Returns an empty string instead of null, so callers can check the length without testing
        // for null first.
        return bgFilePath == null ? "" : bgFilePath;
    }

    public int getBgResId() {
        return bgResId;
    }

    public int getBottomPositionX() {
        return bottomPositionX;
    }

    public int getBottomPositionY() {
        return bottomPositionY;
    }

    public String getContent() {
        // The same null-to-empty rule applies here and in getContentColor and getTimeColor.
        return content == null ? "" : content;
    }

    public String getContentColor() {
        return contentColor == null ? "" : contentColor;
    }

    public String getContentFont() {
        // Unlike getContent and getContentColor, this may return null when no font is stored.
        return contentFont;
    }

    public String getFirstTips() {
        return firstTips;
    }

    public int getLeftAndTopX() {
        return leftAndTopX;
    }

    public int getLeftAndTopY() {
        return leftAndTopY;
    }

    public int getMidPositionX() {
        return midPositionX;
    }

    public int getMidPositionY() {
        return midPositionY;
    }

    public long getTargetTime() {
        return targetTime;
    }

    public int getTemplateId() {
        return templateId;
    }

    public String getTemplatePreviewBg() {
        // Returned as stored, possibly null.
        return templatePreviewBg;
    }

    public int getTemplateTimePos() {
        return templateTimePos;
    }

    public int getTemplateTitlePos() {
        return templateTitlePos;
    }

    public String getTimeColor() {
        return timeColor == null ? "" : timeColor;
    }

    public String getTimeFont() {
        // May return null, unlike getTimeColor.
        return timeFont;
    }

    public boolean isCurTem() {
        return isCurTem;
    }

    public boolean isReverse() {
        return reverse;
    }

    public void setBgDrawableIndex(int bgDrawableIndex) {
        this.bgDrawableIndex = bgDrawableIndex;
    }

    public void setBgFilePath(String bgFilePath) {
        // Stores null as given, and getBgFilePath still turns it into an empty string when read.
        this.bgFilePath = bgFilePath;
    }

    public void setBgResId(int bgResId) {
        this.bgResId = bgResId;
    }

    public void setBottomPositionX(int bottomPositionX) {
        this.bottomPositionX = bottomPositionX;
    }

    public void setBottomPositionY(int bottomPositionY) {
        this.bottomPositionY = bottomPositionY;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentColor(String contentColor) {
        this.contentColor = contentColor;
    }

    public void setContentFont(String contentFont) {
        this.contentFont = contentFont;
    }

    public void setCurTem(boolean curTem) {
        isCurTem = curTem;
    }

    public void setFirstTips(String firstTips) {
        this.firstTips = firstTips;
    }

    public void setLeftAndTopX(int leftAndTopX) {
        this.leftAndTopX = leftAndTopX;
    }

    public void setLeftAndTopY(int leftAndTopY) {
        this.leftAndTopY = leftAndTopY;
    }

    public void setMidPositionX(int midPositionX) {
        this.midPositionX = midPositionX;
    }

    public void setMidPositionY(int midPositionY) {
        this.midPositionY = midPositionY;
    }

    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }

    public void setTargetTime(long targetTime) {
        this.targetTime = targetTime;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public void setTemplatePreviewBg(String templatePreviewBg) {
        this.templatePreviewBg = templatePreviewBg;
    }

    public void setTemplateTimePos(int templateTimePos) {
        this.templateTimePos = templateTimePos;
    }

    public void setTemplateTitlePos(int templateTitlePos) {
        this.templateTitlePos = templateTitlePos;
    }

    public void setTimeColor(String timeColor) {
        this.timeColor = timeColor;
    }

    public void setTimeFont(String timeFont) {
        this.timeFont = timeFont;
    }
}
