/*
 * One report entry, an id and its content text, filled from JSON and writable through setters.
 */
package com.zalvifen.classic.bean.user;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class NewElfUserReportBean extends Bean {

    @JsonName(value = "id")
    private int id;
    @JsonName(value = "content")
    private String content;

    public int getId() {
        return id;
    }

    public String getContent() {
        // Null content, whether absent from JSON or set to null, reads as an empty string.
        return content == null ? "" : content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
