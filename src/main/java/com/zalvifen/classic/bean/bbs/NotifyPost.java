package com.zalvifen.classic.bean.bbs;

import com.zalvifen.classic.instrument.bean.Bean;
import com.zalvifen.classic.json.annotation.JsonField;

public class NotifyPost extends Bean{
    @JsonField(name = "pid")
    private String pid;

    @JsonField(name = "toPid")
    private String toPid;

    @JsonField(name = "content")
    private String content;

    /**
     * The timestamp stays a string, unlike the long in BanTimeBean.
     */
    @JsonField(name = "timestamp")
    private String timestamp;

    @JsonField(name = "picLen")
    private String picLen;

    /**
     * String getters turn null into the empty string; pid and picLen have no getter.
     */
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
