/*
 * Result wrapper whose data key holds a NotifyDetailBean with notification and contribution
 * status.
 */
package com.zalvifen.classic.bean.user;

import com.zalvifen.classic.bean.BaseResultBean;
import com.dorsalia.lib.json.annotations.JsonName;

public class NotifyBean extends BaseResultBean {
    @JsonName(value = "data", subtypes = NotifyDetailBean.class)
    private NotifyDetailBean data;

    public NotifyDetailBean getData() {
        return data;
    }
}
