/*
 * Describes one tag entry with an int id and two strings; the same type fills the list in the
 * search payload and each of the six device lists in the upload bean.
 */
package com.dorsalia.module.main.bean.customwallpaper;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class ShortcutIconSearchTagBean extends Bean {

    @JsonName("id")
    private int id;
    @JsonName("name")
    private String name;
    @JsonName("pkn")
    private String pkn;


    /**
     * Getters return fields as stored with no null defaults, so an unset id reads 0 and unset
     * strings read null.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPkn() {
        return pkn;
    }

    public void setPkn(String pkn) {
        this.pkn = pkn;
    }
}
