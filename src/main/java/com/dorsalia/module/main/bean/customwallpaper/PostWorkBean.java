package com.dorsalia.module.main.bean.customwallpaper;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.JsonAnnotations.JsonField;

/**
 * Fields for posting a work. Every value, numeric ones included, is held as a String, so callers
 * format sizes, origins and ts themselves. Only isBreathScreen has a getter; the other fields are
 * only set here.
 */
public class PostWorkBean extends Bean {

    @JsonField("baseOnWidthPx")
    private String baseOnWidthPx;

    @JsonField("baseOnHeightPx")
    private String baseOnHeightPx;

    @JsonField("title")
    private String title;

    @JsonField("desc")
    private String desc;

    @JsonField("defaultScale")
    private String defaultScale;

    @JsonField("defaultTextSize")
    private String defaultTextSize;

    @JsonField("preview1")
    private String preview1;

    @JsonField("preview2")
    private String preview2;

    @JsonField("sign")
    private String sign;

    @JsonField("ts")
    private String ts;

    /**
     * Several fields use other JSON keys: coverFilePath is "cover", zipFilePath is "zip",
     * drawablePlugList is "iconList", textPlugList is "textList" and linePlugList is "lineList".
     */
    @JsonField("cover")
    private String coverFilePath;

    @JsonField("cid")
    private String cid;

    @JsonField("cli")
    private String cli;

    @JsonField("zip")
    private String zipFilePath;

    @JsonField("iconList")
    private String drawablePlugList;

    @JsonField("progressList")
    private String progressList;

    @JsonField("textList")
    private String textPlugList;

    @JsonField("lineList")
    private String linePlugList;

    @JsonField("fontId")
    private String fontId;

    @JsonField("fontCt")
    private String fontCt;

    @JsonField("originX")
    private String originX;

    @JsonField("originY")
    private String originY;

    @JsonField("bg")
    private String bg;

    @JsonField("shortcutList")
    private String shortcutList;

    /**
     * Defaults to false when never set.
     */
    @JsonField("isBreathScreen")
    private boolean isBreathScreen;

    public boolean isBreathScreen() {
        return isBreathScreen;
    }

    public void setBaseOnHeightPx(String baseOnHeightPx) {
        this.baseOnHeightPx = baseOnHeightPx;
    }

    public void setBaseOnWidthPx(String baseOnWidthPx) {
        this.baseOnWidthPx = baseOnWidthPx;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public void setBreathScreen(boolean breathScreen) {
        isBreathScreen = breathScreen;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCli(String cli) {
        this.cli = cli;
    }

    public void setCoverFilePath(String coverFilePath) {
        this.coverFilePath = coverFilePath;
    }

    public void setDefaultScale(String defaultScale) {
        this.defaultScale = defaultScale;
    }

    public void setDefaultTextSize(String defaultTextSize) {
        this.defaultTextSize = defaultTextSize;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDrawablePlugList(String drawablePlugList) {
        this.drawablePlugList = drawablePlugList;
    }

    public void setFontCt(String fontCt) {
        this.fontCt = fontCt;
    }

    public void setFontId(String fontId) {
        this.fontId = fontId;
    }

    public void setLinePlugList(String linePlugList) {
        this.linePlugList = linePlugList;
    }

    public void setOriginX(String originX) {
        this.originX = originX;
    }

    public void setOriginY(String originY) {
        this.originY = originY;
    }

    public void setPreview1(String preview1) {
        this.preview1 = preview1;
    }

    public void setPreview2(String preview2) {
        this.preview2 = preview2;
    }

    public void setProgressList(String progressList) {
        this.progressList = progressList;
    }

    public void setShortcutList(String shortcutList) {
        this.shortcutList = shortcutList;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTextPlugList(String textPlugList) {
        this.textPlugList = textPlugList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public void setZipFilePath(String zipFilePath) {
        this.zipFilePath = zipFilePath;
    }
}
