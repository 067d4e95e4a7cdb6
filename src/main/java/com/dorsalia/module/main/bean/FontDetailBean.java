/*
 * Holds one font entry read from JSON: a link, content, two icon strings, an id, a size and a
 * modify_timestamp. Each field is bound by @JsonName to the JSON key of the same name and is
 * exposed through plain getters and setters.
 */
package com.dorsalia.module.main.bean;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

/**
 * @Description 字体的一些信息Bean
 */
public class FontDetailBean extends Bean {

    /**
     * link
     */
    @JsonName(value = "link")
    private String link;

    /**
     * modify_timestamp
     */
    @JsonName(value = "modify_timestamp")
    private long modify_timestamp;

    /**
     * id
     */
    @JsonName(value = "id")
    private int id;

    /**
     * content
     */
    @JsonName(value = "content")
    private String content;

    /**
     * icon_un_down
     */
    @JsonName(value = "icon_un_down")
    private String icon_un_down;

    /**
     * size
     */
    @JsonName(value = "size")
    private long size;

    /**
     * icon_down
     */
    @JsonName(value = "icon_down")
    private String icon_down;

    /**
     * No accessor checks or converts its value. Until a setter or the JSON mapping fills a field,
     * it keeps its Java default: null for the Strings and 0 for id, size and modify_timestamp.
     */
    public String getContent() {
        return this.content;
    }

    public String getIcon_down() {
        return this.icon_down;
    }

    public String getIcon_un_down() {
        return this.icon_un_down;
    }

    public int getId() {
        return this.id;
    }

    public String getLink() {
        return this.link;
    }

    public long getModify_timestamp() {
        return this.modify_timestamp;
    }

    public long getSize() {
        return this.size;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIcon_down(String icon_down) {
        this.icon_down = icon_down;
    }

    public void setIcon_un_down(String icon_un_down) {
        this.icon_un_down = icon_un_down;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setModify_timestamp(long modify_timestamp) {
        this.modify_timestamp = modify_timestamp;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
