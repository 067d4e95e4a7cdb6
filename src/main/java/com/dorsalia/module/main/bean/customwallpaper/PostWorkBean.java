/*
 * Collects the fields of a custom wallpaper work for JSON: base size, title and description,
 * default scale and text size, preview and cover paths, plugin lists, font, origin, background and
 * shortcut list. Callers fill it through setters, and isBreathScreen is its only getter. Every
 * value except the breath-screen flag is a String, so sizes, origins and ids must be turned into
 * text before they are set. Several JSON keys differ from the field names, so match a key by its
 * annotation, not by the field name.
 */
package com.dorsalia.module.main.bean.customwallpaper;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class PostWorkBean extends Bean {

    @JsonName("baseOnWidthPx")
    private String baseOnWidthPx;

    @JsonName("baseOnHeightPx")
    private String baseOnHeightPx;

    @JsonName("title")
    private String title;

    @JsonName("desc")
    private String desc;

    @JsonName("defaultScale")
    private String defaultScale;

    @JsonName("defaultTextSize")
    private String defaultTextSize;

    @JsonName("preview1")
    private String preview1;

    @JsonName("preview2")
    private String preview2;

    /**
     * sign and ts are plain strings set by the caller; the class computes neither of them.
     */
    @JsonName("sign")
    private String sign;

    @JsonName("ts")
    private String ts;

    /**
     * Bound to the key "cover", as zipFilePath below is bound to "zip"; both hold whatever path
     * string the caller sets.
     */
    @JsonName("cover")
    private String coverFilePath;

    @JsonName("cid")
    private String cid;

    @JsonName("cli")
    private String cli;

    @JsonName("zip")
    private String zipFilePath;

    /**
     * The plugin lists use shorter keys: drawablePlugList is "iconList", textPlugList is
     * "textList" and linePlugList is "lineList", while progressList keeps its own name.
     */
    @JsonName("iconList")
    private String drawablePlugList;

    @JsonName("progressList")
    private String progressList;

    @JsonName("textList")
    private String textPlugList;

    @JsonName("lineList")
    private String linePlugList;

    @JsonName("fontId")
    private String fontId;

    @JsonName("fontCt")
    private String fontCt;

    /**
     * Origin coordinates are kept as strings like the base sizes, so
     * setOriginX(String.valueOf(12)) stores "12".
     */
    @JsonName("originX")
    private String originX;

    @JsonName("originY")
    private String originY;

    @JsonName("bg")
    private String bg;

    @JsonName("shortcutList")
    private String shortcutList;

    /**
     * The only boolean field and the only field with a getter; it stays false until
     * setBreathScreen is called.
     */
    @JsonName("isBreathScreen")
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
