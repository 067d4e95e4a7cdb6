package com.dorsalia.module.main.bean.user;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

/**
 * One report (review note) on the user's profile or UGC: its id and text.
 */
public class NewElfUserReportBean extends Bean {
    @JsonName(value = "id")
    private int id;

    @JsonName(value = "content")
    private String content;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
