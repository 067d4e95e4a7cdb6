package com.dorsalia.module.main.bean.customwallpaper;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

/**
 * One downloadable font of the font library: its server name and md5 (the file is stored under
 * the md5), display name (srcName), download url, size in bytes and icons. fontPath is the local
 * file once downloaded; counter is how many texts of one widget use the font.
 */
public class ThemeFontBean extends Bean {

    @JsonName("id")
    private int id;

    @JsonName("name")
    private String name;

    @JsonName("srcName")
    private String srcName;

    @JsonName("forVip")
    private boolean forVip;

    @JsonName("md5")
    private String md5;

    @JsonName("url")
    private String url;

    @JsonName("icon")
    private String icon;

    @JsonName("size")
    private long size;

    @JsonName("pvIcon")
    private String pvIcon;

    @JsonName("dlIcon")
    private String dlIcon;

    @JsonName("fontPath")
    private String fontPath;

    @JsonName("counter")
    private int counter;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSrcName() {
        return srcName;
    }

    public void setSrcName(String srcName) {
        this.srcName = srcName;
    }

    public boolean isForVip() {
        return forVip;
    }

    public boolean getForVip() {
        return forVip;
    }

    public void setForVip(boolean forVip) {
        this.forVip = forVip;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getPvIcon() {
        return pvIcon;
    }

    public void setPvIcon(String pvIcon) {
        this.pvIcon = pvIcon;
    }

    public String getDlIcon() {
        return dlIcon;
    }

    public void setDlIcon(String dlIcon) {
        this.dlIcon = dlIcon;
    }

    public String getFontPath() {
        return fontPath;
    }

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }
}
