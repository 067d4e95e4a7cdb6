/*
 * Describes one home icon entry: an id, title, content, icon, click link, open type, version,
 * subscript flag, and wx fields for a second kind of target. Plain getters and setters wrap each
 * field. Only the three wx string getters replace null with an empty string, so the other string
 * getters can return null.
 */
package com.dorsalia.module.main.bean.ad;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class HomeIconEntryDetailBean extends Bean {
    @JsonName("lid")
    private long  lid;
    @JsonName("content")
    private String content;
    @JsonName("click_link")
    private String click_link;
    @JsonName("icon")
    private String icon;
    @JsonName("version")
    private int version;
    /**
     * Bound to the "open_type" key even though the code calls it click_type. Its values are not
     * interpreted here.
     */
    @JsonName("open_type")
    private int click_type;
    @JsonName("title")
    private String title;
    @JsonName("subscript_status")
    private boolean subscript_status;
    @JsonName("wx_type")
    private  int wxType;
    @JsonName("wx_username")
    private String wxUserName;
    /**
     * This bean binds the app id as "wx_appid" in lowercase, while IndexAdDetailBean uses
     * "wx_appId", so the two beans read it under differently cased keys.
     */
    @JsonName("wx_appid")
    private String wxAppId;
    @JsonName("wx_path")
    private String wxPath;

    public HomeIconEntryDetailBean() {
    }

    public String getClick_link() {
        return click_link;
    }

    public int getClick_type() {
        return click_type;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }

    public long getLid() {
        return lid;
    }

    public String getTitle() {
        return title;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Returns "" for a missing value, so string use needs no null check.
     */
    public String getWxAppId() {
        return wxAppId == null? "":wxAppId;
    }

    public String getWxPath() {
        return wxPath == null? "":wxPath;
    }

    public int getWxType() {
        return wxType;
    }

    public String getWxUserName() {
        return wxUserName == null? "":wxUserName;
    }

    public boolean isSubscript_status() {
        return subscript_status;
    }

    public void setClick_link(String click_link) {
        this.click_link = click_link;
    }

    public void setClick_type(int click_type) {
        this.click_type = click_type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLid(long lid) {
        this.lid = lid;
    }

    public void setSubscript_status(boolean subscript_status) {
        this.subscript_status = subscript_status;
    }

    public void setTitle(String title) {
        this.title = title;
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
