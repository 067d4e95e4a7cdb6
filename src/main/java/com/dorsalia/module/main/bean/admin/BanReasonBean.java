package com.dorsalia.module.main.bean.admin;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.JsonAnnotations.JsonField;

/**
 * 禁言理由
 */
public class BanReasonBean extends Bean {

    /**
     * JSON carries the reason text under "content" and its id under "reasonId".
     */
    @JsonField("content")
    private String content;

    @JsonField("reasonId")
    private int reasonId;

    public String getContent() {
        return content == null ? "" : content;
    }

    public int getReasonId() {
        return reasonId;
    }
}
