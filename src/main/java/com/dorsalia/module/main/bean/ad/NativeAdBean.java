/*
 * Holds the display text and image URLs of a native ad: logo, ad logo, icon and big image URLs,
 * plus a title and a description. Unlike the other beans here, its fields carry no @JsonName
 * annotation. Each getter returns whatever its setter stored, or null before any set.
 */
package com.dorsalia.module.main.bean.ad;

import com.dorsalia.lib.instrument.bean.Bean;

public class NativeAdBean extends Bean {
    private String adLogoUrl;
    private String desc;
    private String title;
    private String iconUrl;
    private String bigImgUrl;
    private String logoUrl;

    public NativeAdBean() {

    }

    public String getAdLogoUrl() {
        return adLogoUrl;
    }

    public String getBigImgUrl() {
        return bigImgUrl;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setAdLogoUrl(String adLogoUrl) {
        this.adLogoUrl = adLogoUrl;
    }

    public void setBigImgUrl(String bigImgUrl) {
        this.bigImgUrl = bigImgUrl;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
