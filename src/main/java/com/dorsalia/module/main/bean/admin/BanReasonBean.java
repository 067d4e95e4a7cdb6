/*
 * One mute reason: the text to show and its numeric id. A missing content reads as an empty
 * string, and a missing id reads as 0.
 */
package com.dorsalia.module.main.bean.admin;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

/**
 * 禁言理由
 */
public class BanReasonBean extends Bean {

    @JsonName("content")
    private String content;

    @JsonName("reasonId")
    private int reasonId;

    public String getContent() {
        return content == null ? "" : content;
    }

    public int getReasonId() {
        return reasonId;
    }
}
