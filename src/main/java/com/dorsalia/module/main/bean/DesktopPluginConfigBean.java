/*
 * Holds a desktop plugin's configuration for JSON: a color string, two resource ids, three x and y
 * position pairs, three content strings and a background file path. The accessors read and write
 * the fields directly with no defaults, so unset strings return null and unset ints return 0.
 */
package com.dorsalia.module.main.bean;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

/**
 * @Description:  桌面项目插件配置数据
 */
public class DesktopPluginConfigBean extends Bean {

    /**
     * Kept as a string, and nothing here parses or checks it.
     */
    @JsonName("color")
    private String color;
    /**
     * Both resource ids default to 0, which Android never assigns as a valid resource id, so 0 can
     * stand for an id that is not set.
     */
    @JsonName("symbolResId")
    private int symbolResId;
    @JsonName("bottomResId")
    private int bottomResId;
    /**
     * Three named points, each made of an x and a y int, with no range check.
     */
    @JsonName("leftAndTopX")
    private int leftAndTopX;
    @JsonName("leftAndTopY")
    private int leftAndTopY;
    @JsonName("midPositionX")
    private int midPositionX;
    @JsonName("midPositionY")
    private int midPositionY;
    @JsonName("bottomPositionX")
    private int bottomPositionX;
    @JsonName("bottomPositionY")
    private int bottomPositionY;
    @JsonName("firstContent")
    private String firstContent;
    @JsonName("secondContent")
    private String secondContent;
    /**
     * The key is spelled thridContent, so changing that string would stop it matching JSON saved
     * under the existing key.
     */
    @JsonName("thridContent")
    private String thridContent;
    /**
     * Returned as stored and possibly null, unlike getBgFilePath in CountdownWallpaperConfigBean,
     * which returns an empty string.
     */
    @JsonName("bgFilePath")
    private String bgFilePath;

    public String getBgFilePath() {
        return bgFilePath;
    }

    public int getBottomPositionX() {
        return bottomPositionX;
    }

    public int getBottomPositionY() {
        return bottomPositionY;
    }

    public int getBottomResId() {
        return bottomResId;
    }

    public String getColor() {
        return color;
    }

    public String getFirstContent() {
        return firstContent;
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

    public String getSecondContent() {
        return secondContent;
    }

    public int getSymbolResId() {
        return symbolResId;
    }

    public String getThridContent() {
        return thridContent;
    }

    public void setBgFilePath(String bgFilePath) {
        this.bgFilePath = bgFilePath;
    }

    public void setBottomPositionX(int bottomPositionX) {
        this.bottomPositionX = bottomPositionX;
    }

    public void setBottomPositionY(int bottomPositionY) {
        this.bottomPositionY = bottomPositionY;
    }

    public void setBottomResId(int bottomResId) {
        this.bottomResId = bottomResId;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setFirstContent(String firstContent) {
        this.firstContent = firstContent;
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

    public void setSecondContent(String secondContent) {
        this.secondContent = secondContent;
    }

    public void setSymbolResId(int symbolResId) {
        this.symbolResId = symbolResId;
    }

    public void setThridContent(String thridContent) {
        this.thridContent = thridContent;
    }
}
