/*
 * Result wrapper whose data key holds a ReportAvatarDetailBean carrying a single url string.
 */
package com.zalvifen.classic.bean.user;

import com.zalvifen.classic.bean.BaseResultBean;
import com.dorsalia.lib.json.annotations.JsonName;

public class ReportAvatarBean extends BaseResultBean {
    @JsonName(value = "data", subtypes = ReportAvatarDetailBean.class)
    private ReportAvatarDetailBean data;

    public ReportAvatarDetailBean getData() {
        return data;
    }
}
