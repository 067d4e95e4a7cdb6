/*
 * Holds one ad source with a name, a chance and a list of per-index weights that AdSceneBean reads
 * by index. Its source_name packs two parts joined by "&".
 */
package com.dorsalia.module.main.bean.ad;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.lib.log.Logger;

import java.util.List;

public class AdSourceBean extends Bean {

    @JsonName("source_name")
    private String source_name;
    @JsonName("cn_zh")
    private String cn_zh;
    @JsonName("chance")
    private int chance;
    @JsonName(value = "flow_chance", subtypes = Integer.class)
    private List<Integer> flow_chance;

    public AdSourceBean() {
    }

    /**
     * Returns the part after "&" only when the split yields exactly two parts. "a&b" gives "b",
     * while "a&" gives null because split drops trailing empty strings, and a null source_name
     * throws.
     */
    public String getAdType() {
        String[] strArray = source_name.split("&");
        if (strArray.length != 2) return null;
        return strArray[1];
    }

    public int getChance() {
        return chance;
    }

    public String getCn_zh() {
        return cn_zh;
    }

    public List<Integer> getFlow_chance() {
        return flow_chance;
    }

    /**
     * Applies the same two-part rule, logs each part first, and returns the part before "&". "&b"
     * gives an empty string.
     */
    public String getRealName() {
        String[] strArray = source_name.split("&");
        for (String str : strArray) {
            Logger.logInfo("test_ad_change", "str:" + str);
        }
        if (strArray.length != 2) return null;
        return strArray[0];
    }

    public String getSource_name() {
        return source_name;
    }

    public void setChance(int chance) {
        this.chance = chance;
    }

    public void setCn_zh(String cn_zh) {
        this.cn_zh = cn_zh;
    }

    public void setSource_name(String source_name) {
        this.source_name = source_name;
    }
}
