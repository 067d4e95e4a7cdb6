/*
 * Holds one page of font results: the list, a total count and two domain strings, each filled from
 * its @JsonName key and handed back unchanged by plain getters.
 */
package com.dorsalia.module.main.bean.customwallpaper;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.List;

public class ThemeFontDataBean extends Bean {

    @JsonName(value = "list", subtypes = ThemeFontBean.class)
    private List<ThemeFontBean> list;
    /**
     * Kept apart from the list and never computed from it, so it can differ from list.size() and
     * reads 0 if never set.
     */
    @JsonName("total")
    private int total;
    @JsonName("iconDomain")
    private String iconDomain;
    @JsonName("urlDomain")
    private String urlDomain;

    public List<ThemeFontBean> getList() {
        return list;
    }

    public void setList(List<ThemeFontBean> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Both domain getters return null rather than "" when unset.
     */
    public String getIconDomain() {
        return iconDomain;
    }

    public void setIconDomain(String iconDomain) {
        this.iconDomain = iconDomain;
    }

    public String getUrlDomain() {
        return urlDomain;
    }

    public void setUrlDomain(String urlDomain) {
        this.urlDomain = urlDomain;
    }
}
