package com.zalvifen.classic.bean.user;

import com.zalvifen.classic.bean.BaseResultBean;
import com.zalvifen.classic.json.annotation.JsonField;

/**
 * Response wrapper; the user info sits under the "data" key.
 */
public class NewElfUserBean extends BaseResultBean {
    @JsonField(name = "data", type = NewElfUserAllInfoBean.class)
    private NewElfUserAllInfoBean data;

    public NewElfUserAllInfoBean getData() {
        return data;
    }
}
