package com.zalvifen.classic.bean.ad;

import com.zalvifen.classic.instrument.bean.Bean;
import com.zalvifen.classic.json.annotation.JsonField;

public class DownloadBean extends Bean {

    @JsonField(name = "url")
    private String url = null;
    @JsonField(name = "fileDir")
    private String fileDir = null;
    @JsonField(name = "fileName")
    private String fileName = null;


    /**
     * Fields have no getters; this constructor is the only place in this class that sets them.
     */
    public DownloadBean(String url, String fileDir, String fileName) {
        this.url = url;
        this.fileDir = fileDir;
        this.fileName = fileName;
    }
}
