package com.dorsalia.module.main.bean.work;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

/**
 * Result of an image upload: the address the uploaded file is served from.
 */
public class ReportResultBean extends Bean {

    @JsonName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
