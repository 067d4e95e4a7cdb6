package com.zalvifen.classic.bean.user;

import com.zalvifen.classic.instrument.bean.Bean;
import com.zalvifen.classic.json.annotation.JsonField;

/**
 * Holds the "url" value of the response data; may be null.
 */
public class ReportAvatarDetailBean extends Bean {
    @JsonField(name = "url")
    private String url;

    public String getUrl() {
        return url;
    }
}
