package com.dorsalia.module.main.bean.selection;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

/**
 * Author of a widget work: its uid, nickname and avatar. Stored flattened in the widget table
 * (uid, username, picture; export_ prefix for the export user).
 */
public class User extends Bean {
    @JsonName("uid")
    private int uid;

    @JsonName("username")
    private String username;

    @JsonName("picture")
    private String picture;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
