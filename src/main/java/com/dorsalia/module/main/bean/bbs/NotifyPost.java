package com.dorsalia.module.main.bean.bbs;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

/**
 * 回复对象
 *
 */
public class NotifyPost extends Bean {
    @JsonName("content")
    private String content;
    @JsonName("picLen")
    private String picLen;
    @JsonName("pid")
    private String pid;
    /**
     * 创建时间
     */
    @JsonName("timestamp")
    private String timestamp;
    /**
     * 回复的评论id
     */
    @JsonName("toPid")
    private String toPid;

    /**
     * Every getter here maps null to an empty string, so content, timestamp and toPid never come
     * back null. The timestamp stays a string.
     */
    public String getContent() {
        return content == null ? "" : content;
    }

    public String getTimestamp() {
        return timestamp == null ? "" : timestamp;
    }

    public String getToPid() {
        return toPid == null ? "" : toPid;
    }
}
