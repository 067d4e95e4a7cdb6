/*
 * Extends CustomWallpaperConfig with three string lists and two origin coordinates read from JSON,
 * which callers reach only through getters. The list getters turn null into an empty string.
 * decodeOriginY comes from the key "tz" and decodeOriginX from "ta"; both default to 0 and have no
 * setters.
 */
package com.dorsalia.module.main.bean.customwallpaper;

import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.module.main.widget.data.bean.CustomWallpaperConfig;

public class FeaturedDIYWallpaperDecodeBean extends CustomWallpaperConfig {

    @JsonName("iconListFst")
    private String iconListFst;

    @JsonName("progressListFst")
    private String progressListFst;

    @JsonName("textListFst")
    private String textListFst;

    @JsonName("tz")
    int decodeOriginY;

    @JsonName("ta")
    int decodeOriginX;

    public int getDecodeOriginX() {
        return decodeOriginX;
    }

    public int getDecodeOriginY() {
        return decodeOriginY;
    }

    public String getIconListFst() {
        return iconListFst == null ? "" : iconListFst;
    }

    public String getProgressListFst() {
        return progressListFst == null ? "" : progressListFst;
    }

    public String getTextListFst() {
        return textListFst == null ? "" : textListFst;
    }
}
