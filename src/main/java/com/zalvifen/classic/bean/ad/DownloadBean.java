/*
 * Groups a url, a directory and a file name, all starting null and set only through the
 * constructor; the class declares no getters.
 */
package com.zalvifen.classic.bean.ad;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class DownloadBean extends Bean {

    @JsonName(value = "url")
    private String url = null;
    @JsonName(value = "fileDir")
    private String fileDir = null;
    @JsonName(value = "fileName")
    private String fileName = null;


    public DownloadBean(String url, String fileDir, String fileName) {
        this.url = url;
        this.fileDir = fileDir;
        this.fileName = fileName;
    }
}
