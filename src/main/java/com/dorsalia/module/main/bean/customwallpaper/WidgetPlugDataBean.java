/*
 * Groups a title string with a list of plug text entries. The explicit no-argument constructor
 * does nothing beyond creating the object, and both getters return their fields as stored,
 * possibly null.
 */
package com.dorsalia.module.main.bean.customwallpaper;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.List;

public class WidgetPlugDataBean extends Bean {
    @JsonName("title")
    private String title;

    @JsonName(value = "list", subtypes = CustomPlugTextBean.class)
    private List<CustomPlugTextBean> list;

    public WidgetPlugDataBean() {
    }

    public List<CustomPlugTextBean> getList() {
        return list;
    }

    public void setList(List<CustomPlugTextBean> list) {
        this.list = list;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
