/*
 * Holds the url string read from JSON, returned as parsed and null when the key is absent.
 */
package com.zalvifen.classic.bean.user;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class ReportAvatarDetailBean extends Bean {
    @JsonName(value = "url")
    private String url;

    public String getUrl() {
        return url;
    }
}
