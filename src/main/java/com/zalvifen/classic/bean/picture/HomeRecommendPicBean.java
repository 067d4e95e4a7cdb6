package com.zalvifen.classic.bean.picture;

import com.zalvifen.classic.instrument.bean.Bean;
import com.zalvifen.classic.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

/**
 * prefix, tp and pp match the array parameters of PictureMixAlbum.applyUrlPrefixes, which indexes
 * each by album type. Each array needs an entry for every type used.
 */
public class HomeRecommendPicBean extends Bean {
    @JsonField(name = "prefix" ,type = String.class)
    private String[] prefix;
    @JsonField(name = "tp",type = String.class)
    private String[] tp;
    @JsonField(name = "pp",type = String.class)
    private String[] pp;

    @JsonField(name="data",type = PictureMixAlbum.class)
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
