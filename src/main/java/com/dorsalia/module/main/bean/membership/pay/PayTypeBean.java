/*
 * Describes one payment type in the payType list of PayBeanV2, with an icon, an active icon, a
 * title, an enable flag and a tid. Each field has a plain getter and setter.
 */
package com.dorsalia.module.main.bean.membership.pay;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class PayTypeBean extends Bean {

    @JsonName("icon")
    private String icon ;

    /**
     * Binds the key "icon_active" to the camel-case field iconActive.
     */
    @JsonName("icon_active")
    private String iconActive ;

    @JsonName("title")
    private String title ;

    @JsonName("enable")
    private int enable ;

    @JsonName("tid")
    private int tid ;

    /**
     * Returns enable as the raw int. Unlike PayDetailBean.isPayEnable, no comparison with 1 is
     * made here, so the caller decides which values count as enabled.
     */
    public int getEnable() {
        return enable;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconActive() {
        return iconActive;
    }

    public int getTid() {
        return tid;
    }

    public String getTitle() {
        return title;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconActive(String iconActive) {
        this.iconActive = iconActive;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
