/*
 * Shared base for picture list results, holding the bu, tp and pp strings that subclasses join
 * onto each image's in value to form URLs, plus the numbers mp, len and cp, of which len and cp
 * have no getters.
 */
package com.zalvifen.classic.bean.picture;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class BasePictureResultBean extends Bean {
    @JsonName(value = "bu")
    private String bu;
    @JsonName(value = "tp")
    private String tp;
    @JsonName(value = "pp")
    private String pp;
    @JsonName(value = "mp")
    private int mp;
    @JsonName(value = "len")
    private int len;
    @JsonName(value = "cp")
    private int cp;

    public String getTp() {
        return tp;
    }

    public String getPp() {
        return pp;
    }


    public String getBu() {
        return bu;
    }

    public int getMp() {
        return mp;
    }
}
