/*
 * Countdown title label: the parent's text styling plus a title string that keeps its preset text
 * until setTitle replaces it.
 */
package com.dorsalia.module.main.bean.countDown;

import com.dorsalia.lib.json.annotations.JsonName;

public class CountDownTitleBean extends CountDownTextBean {

    @JsonName("titleContent")
    private String title = "和你在一起已经";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
