package com.zalvifen.classic.bean.picture;

import com.zalvifen.classic.instrument.bean.Bean;
import com.zalvifen.classic.json.annotation.JsonField;

public class WallPaperAlbumDetailBean extends Bean {

    @JsonField(name = "id")
    private int id;
    @JsonField(name = "ti")
    private String ti;
    @JsonField(name = "col")
    private int col;

    public int getId() {
        return id;
    }

    /**
     * Returned as parsed and may be null. col is parsed as well.
     */
    public String getTi() {
        return ti;
    }
}
