/*
 * Describes one index ad: ids, a chance weight, picture and click links, an after-click value, a
 * type, extend, a description, a picture suffix, a version and wx target fields. Every field has a
 * plain getter and setter. Only the three wx string getters replace null with "", so the other
 * strings can be null. LipstickAdBean extends this bean with start and end times.
 */
package com.dorsalia.module.main.bean.ad;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class IndexAdDetailBean extends Bean {

    @JsonName("defaultPicResources")
    private int defaultPicResources;
    @JsonName("id")
    private int id;
    /**
     * Serves as the weight for IndexAdBean's pick, where each entry gets a slice as wide as its
     * chance. A chance of 0 means the entry is never picked, and the slices add up to
     * getAllIndexBeanDetailsChangeSum.
     */
    @JsonName("chance")
    private int chance;
    @JsonName("pic_link")
    private String pic_link;
    @JsonName("click_link")
    private String click_link;
    @JsonName("after_click")
    private String after_click;
    @JsonName("type")
    private int type;
    @JsonName("extend")
    private String extend;
    @JsonName("desc")
    private String desc;
    @JsonName("pic_suffix")
    private String pic_suffix;
    @JsonName("version")
    private int version;
    @JsonName("wx_type")
    private int wxType;
    @JsonName("wx_username")
    private String wxUserName;
    /**
     * Bound to "wx_appId" with a capital I, while HomeIconEntryDetailBean uses "wx_appid".
     */
    @JsonName("wx_appId")
    private String wxAppId;
    @JsonName("wx_path")
    private String wxPath;

    public IndexAdDetailBean() {
    }

    public String getAfter_click() {
        return after_click;
    }

    public int getChance() {
        return chance;
    }

    public String getClick_link() {
        return click_link;
    }

    public int getDefaultPicResources() {
        return defaultPicResources;
    }

    public String getDesc() {
        return desc;
    }

    public String getExtend() {
        return extend;
    }

    public int getId() {
        return id;
    }

    public String getPic_link() {
        return pic_link;
    }

    public String getPic_suffix() {
        return pic_suffix;
    }

    public int getType() {
        return type;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Null becomes "" here and in the other two wx string getters. getWxType returns 0 when unset.
     */
    public String getWxAppId() {
        return wxAppId == null ? "" : wxAppId;
    }

    public String getWxPath() {
        return wxPath == null ? "" : wxPath;
    }

    public int getWxType() {
        return wxType;
    }

    public String getWxUserName() {
        return wxUserName == null ? "" : wxUserName;
    }

    public void setAfter_click(String after_click) {
        this.after_click = after_click;
    }

    public void setChance(int chance) {
        this.chance = chance;
    }

    public void setClick_link(String click_link) {
        this.click_link = click_link;
    }

    public void setDefaultPicResources(int defaultPicResources) {
        this.defaultPicResources = defaultPicResources;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPic_link(String pic_link) {
        this.pic_link = pic_link;
    }

    public void setPic_suffix(String pic_suffix) {
        this.pic_suffix = pic_suffix;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public void setWxPath(String wxPath) {
        this.wxPath = wxPath;
    }

    public void setWxType(int wxType) {
        this.wxType = wxType;
    }

    public void setWxUserName(String wxUserName) {
        this.wxUserName = wxUserName;
    }
}
