/*
 * Holds the settings for a countdown display: a background file path, text content, a colour, a
 * top and a bottom tip, the X and Y position of the remaining-time text, a background template id
 * and a target time. Every field is bound to a JSON key by @JsonName. Each is read and written
 * through plain accessors, with no checks, conversions or defaults beyond Java's zero and null.
 */
package com.dorsalia.module.main.bean.work;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class CountDownBirthdayConfigBean extends Bean {
    @JsonName(value = "bgFilePath")
    private String bgFilePath;
    @JsonName(value = "content")
    private String content;
    /**
     * The JSON key is currentColor, but the field, getter and setter use the name color. The key
     * string, not the field name, decides which JSON value lands here.
     */
    @JsonName(value = "currentColor")
    private String color;
    @JsonName(value = "firstTips")
    private String firstTips;//头部文字
    @JsonName(value = "secondTips")
    private String secondTips;// 底部文字
    @JsonName(value = "progressBarX")
    private int progressBarX;//剩余时间文字的X坐标
    @JsonName(value = "progressBarY")
    private int progressBarY;//剩余时间文字的Y坐标
    @JsonName(value = "templateId")
    private int templateId;//背景图片的ID
    /**
     * Kept as a long with no unit or range check. It is returned exactly as parsed or set.
     */
    @JsonName(value = "targetTime")
    private long targetTime;

    public String getBgFilePath() {
        return bgFilePath;
    }

    public String getColor() {
        return color;
    }

    public String getContent() {
        return content;
    }

    public String getFirstTips() {
        return firstTips;
    }

    public int getProgressBarX() {
        return progressBarX;
    }

    public int getProgressBarY() {
        return progressBarY;
    }

    public String getSecondTips() {
        return secondTips;
    }

    public long getTargetTime() {
        return targetTime;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setBgFilePath(String bgFilePath) {
        this.bgFilePath = bgFilePath;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFirstTips(String firstTips) {
        this.firstTips = firstTips;
    }

    public void setProgressBarX(int progressBarX) {
        this.progressBarX = progressBarX;
    }

    public void setProgressBarY(int progressBarY) {
        this.progressBarY = progressBarY;
    }

    public void setSecondTips(String secondTips) {
        this.secondTips = secondTips;
    }

    public void setTargetTime(long targetTime) {
        this.targetTime = targetTime;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }
}
