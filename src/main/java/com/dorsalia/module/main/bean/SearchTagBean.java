/*
 * Holds one search tag: its word and an int cid, each bound by @JsonName to the key of the same
 * name, with plain getters and setters.
 */
package com.dorsalia.module.main.bean;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class SearchTagBean extends Bean {

    @JsonName(value = "word")
    private String word;
    @JsonName(value = "cid")
    private int cid;

    public int getCid() {
        return cid;
    }

    public String getWord() {
        return word;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
