/*
 * Top-level configuration of a time wallpaper: the directories holding font and symbol files, the
 * bottom layer image path, the TemplateInfo to render, a default background index, padding, the
 * positions of the mid and bottom sections, and an adaptivePoint flag. The directory and layer
 * paths read back as "" when unset, so they can be passed on as plain strings without null checks.
 * Every other getter returns the stored value as it is.
 */
package com.dorsalia.module.main.bean.timeWallpaper;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class TimeWallpaperConfig extends Bean {
    @JsonName("fontFileDirPath")
    private String fontFileDirPath;
    @JsonName("symbolFileDirPath")
    private String symbolFileDirPath;
    @JsonName("bottomLayerFilePath")
    private String bottomLayerFilePath;
    @JsonName("templateInfo")
    private TemplateInfo templateInfo;
    /**
     * An index with no bounds check here; it reads as 0 when unset.
     */
    @JsonName("defaultBgIndex")
    private int defaultBgIndex;
    /**
     * Padding and positions are floats with no unit or range enforced here, and they read as 0
     * when absent.
     */
    @JsonName("paddingTop")
    private float paddingTop;
    @JsonName("paddingLeft")
    private float paddingLeft;
    @JsonName("midPositionX")
    private float midPositionX;
    @JsonName("midPositionY")
    private float midPositionY;
    @JsonName("bottomPositionX")
    private float bottomPositionX;
    @JsonName("bottomPositionY")
    private float bottomPositionY;

    public void setBottomLayerFilePath(String bottomLayerFilePath) {
        this.bottomLayerFilePath = bottomLayerFilePath;
    }

    @JsonName("adaptivePoint")
    private boolean adaptivePoint;

    public String getBottomLayerFilePath() {
        return bottomLayerFilePath == null ? "" : bottomLayerFilePath;
    }

    public float getBottomPositionX() {
        return bottomPositionX;
    }

    public float getBottomPositionY() {
        return bottomPositionY;
    }

    public int getDefaultBgIndex() {
        return defaultBgIndex;
    }

    public String getFontFileDirPath() {
        return fontFileDirPath == null ? "" : fontFileDirPath;
    }

    public float getMidPositionX() {
        return midPositionX;
    }

    public float getMidPositionY() {
        return midPositionY;
    }

    public float getPaddingLeft() {
        return paddingLeft;
    }

    public float getPaddingTop() {
        return paddingTop;
    }

    public String getSymbolFileDirPath() {
        return symbolFileDirPath == null ? "" : symbolFileDirPath;
    }

    public TemplateInfo getTemplateInfo() {
        // May be null when the key is absent, because no default template is created.
        return templateInfo;
    }

    public boolean isAdaptivePoint() {
        return adaptivePoint;
    }

    public void setAdaptivePoint(boolean adaptivePoint) {
        this.adaptivePoint = adaptivePoint;
    }

    public void setBottomPositionX(float bottomPositionX) {
        this.bottomPositionX = bottomPositionX;
    }

    public void setBottomPositionY(float bottomPositionY) {
        this.bottomPositionY = bottomPositionY;
    }

    public void setDefaultBgIndex(int defaultBgIndex) {
        this.defaultBgIndex = defaultBgIndex;
    }

    public void setFontFileDirPath(String fontFileDirPath) {
        this.fontFileDirPath = fontFileDirPath;
    }

    public void setMidPositionX(float midPositionX) {
        this.midPositionX = midPositionX;
    }

    public void setMidPositionY(float midPositionY) {
        this.midPositionY = midPositionY;
    }

    public void setPaddingLeft(float paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public void setPaddingTop(float paddingTop) {
        this.paddingTop = paddingTop;
    }

    public void setSymbolFileDirPath(String symbolFileDirPath) {
        this.symbolFileDirPath = symbolFileDirPath;
    }

    public void setTemplateInfo(TemplateInfo templateInfo) {
        this.templateInfo = templateInfo;
    }
}
