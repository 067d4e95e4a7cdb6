/*
 * Holds one post notification: pid, toPid, content, timestamp and picLen, all as strings. The
 * three getters return an empty string in place of null, while pid and picLen have no getter.
 */
package com.zalvifen.classic.bean.bbs;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class NotifyPost extends Bean{
    @JsonName(value = "pid")
    private String pid;

    @JsonName(value = "toPid")
    private String toPid;

    @JsonName(value = "content")
    private String content;

    @JsonName(value = "timestamp")
    private String timestamp;

    @JsonName(value = "picLen")
    private String picLen;

    public String getToPid() {
        return toPid == null ? "" : toPid;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public String getTimestamp() {
        return timestamp == null ? "" : timestamp;
    }

}
