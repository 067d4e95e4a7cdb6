package com.zalvifen.classic.bean.picture;

import com.zalvifen.classic.instrument.bean.Bean;
import com.zalvifen.classic.json.annotation.JsonField;

/**
 * bu is the shared prefix, and pp and tp the suffixes, that the fillPictureUrls methods join with
 * each image's in value.
 */
public class BasePictureResultBean extends Bean {
    @JsonField(name = "bu")
    private String bu;
    @JsonField(name = "tp")
    private String tp;
    @JsonField(name = "pp")
    private String pp;
    @JsonField(name = "mp")
    private int mp;
    @JsonField(name = "len")
    private int len;
    @JsonField(name = "cp")
    private int cp;

    public String getTp() {
        return tp;
    }

    public String getPp() {
        return pp;
    }


    /**
     * Not null-guarded. Java concatenation writes a null bu as the text "null".
     */
    public String getBu() {
        return bu;
    }

    public int getMp() {
        return mp;
    }
}
