/*
 * Holds the recommended albums plus the prefix, tp and pp string arrays, which match the
 * parameters PictureMixAlbum.applyUrlPrefixes indexes by album type. The arrays are returned as
 * they are and may be null; only the data list is replaced by an empty list when absent.
 */
package com.zalvifen.classic.bean.picture;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.ArrayList;
import java.util.List;

public class HomeRecommendPicBean extends Bean {
    @JsonName(value = "prefix" ,subtypes = String.class)
    private String[] prefix;
    @JsonName(value = "tp",subtypes = String.class)
    private String[] tp;
    @JsonName(value = "pp",subtypes = String.class)
    private String[] pp;

    @JsonName(value="data",subtypes = PictureMixAlbum.class)
    List<PictureMixAlbum> data;

    public String[] getPrefix() {
        return prefix;
    }

    public String[] getTp() {
        return tp;
    }

    public String[] getPp() {
        return pp;
    }

    public List<PictureMixAlbum> getData() {
        if (data==null) return new ArrayList<>();
        return data;
    }
}
