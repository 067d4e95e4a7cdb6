package com.zalvifen.classic.bean.user;

import com.zalvifen.classic.bean.BaseResultBean;
import com.zalvifen.classic.json.annotation.JsonField;

/**
 * Response wrapper whose notification state sits under the "data" key.
 */
public class NotifyBean extends BaseResultBean {
    @JsonField(name = "data", type = NotifyDetailBean.class)
    private NotifyDetailBean data;

    public NotifyDetailBean getData() {
        return data;
    }
}
