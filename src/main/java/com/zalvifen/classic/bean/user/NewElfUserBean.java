/*
 * Result wrapper whose data key holds a NewElfUserAllInfoBean with the user, VIP and category
 * details.
 */
package com.zalvifen.classic.bean.user;

import com.zalvifen.classic.bean.BaseResultBean;
import com.dorsalia.lib.json.annotations.JsonName;

public class NewElfUserBean extends BaseResultBean {
    @JsonName(value = "data", subtypes = NewElfUserAllInfoBean.class)
    private NewElfUserAllInfoBean data;

    public NewElfUserAllInfoBean getData() {
        return data;
    }
}
