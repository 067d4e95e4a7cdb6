/*
 * Read-only holder for a name, an image resource name, a description video URL and an int urlType,
 * each bound to its JSON key. The class has getters but no setters.
 */
package com.dorsalia.module.main.bean.membership;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class MembershipFucDescBean extends Bean {

    @JsonName("name")
    private String name ;

    @JsonName("imgResName")
    private String imgResName ;

    @JsonName("descVideoUrl")
    private String descVideoUrl ;

    @JsonName("urlType")
    private int urlType ;

    public String getDescVideoUrl() {
        return descVideoUrl;
    }

    public String getImgResName() {
        return imgResName;
    }

    /**
     * Returns "" instead of null, so the name can go straight into text without a null check. The
     * other getters return their fields as stored.
     */
    public String getName() {
        return name == null ? "" : name;
    }

    public int getUrlType() {
        return urlType;
    }
}
