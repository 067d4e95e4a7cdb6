/*
 * One wallpaper album entry with id, ti and col from the JSON; col is parsed but has no getter.
 */
package com.zalvifen.classic.bean.picture;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class WallPaperAlbumDetailBean extends Bean {

    @JsonName(value = "id")
    private int id;
    @JsonName(value = "ti")
    private String ti;
    @JsonName(value = "col")
    private int col;

    public int getId() {
        return id;
    }

    public String getTi() {
        return ti;
    }
}
