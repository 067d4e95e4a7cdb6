package com.dorsalia.module.main.bean.customwallpaper;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

/**
 * Author of a DIY wallpaper theme (uid as text, nickname, avatar url). Stored flattened in the
 * CustomWallpaperConfig table.
 */
public class ThemeUser extends Bean {
    @JsonName("uid")
    private String uid;

    @JsonName("username")
    private String username;

    @JsonName("avatar")
    private String avatar;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
