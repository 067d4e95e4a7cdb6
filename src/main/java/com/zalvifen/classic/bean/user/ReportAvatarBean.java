package com.zalvifen.classic.bean.user;

import com.zalvifen.classic.bean.BaseResultBean;
import com.zalvifen.classic.json.annotation.JsonField;

/**
 * Response wrapper; the avatar URL comes from data.url.
 */
public class ReportAvatarBean extends BaseResultBean {
    @JsonField(name = "data", type = ReportAvatarDetailBean.class)
    private ReportAvatarDetailBean data;

    public ReportAvatarDetailBean getData() {
        return data;
    }
}
