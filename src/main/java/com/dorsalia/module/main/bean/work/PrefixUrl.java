/*
 * Holds a pair of URL prefixes bound from the JSON keys "public" and "private". Java reserves
 * those words, so the fields are named publicUrl and privateUrl.
 */
package com.dorsalia.module.main.bean.work;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class PrefixUrl extends Bean {
    @JsonName("public")
    private String publicUrl;

    @JsonName("private")
    private String privateUrl;

    public String getPrivateUrl() {
        return privateUrl;
    }

    public String getPublicUrl() {
        return publicUrl;
    }

    public void setPrivateUrl(String privateUrl) {
        this.privateUrl = privateUrl;
    }

    public void setPublicUrl(String publicUrl) {
        this.publicUrl = publicUrl;
    }
}
