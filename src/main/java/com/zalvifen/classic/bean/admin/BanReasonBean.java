/*
 * One ban reason: an integer id with its text content.
 */
package com.zalvifen.classic.bean.admin;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class BanReasonBean extends Bean {

    @JsonName(value = "reasonId")
    private int reasonId;

    @JsonName(value = "content")
    private String content;
}
