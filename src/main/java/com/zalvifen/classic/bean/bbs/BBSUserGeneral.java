package com.zalvifen.classic.bean.bbs;

import com.zalvifen.classic.instrument.bean.Bean;
import com.zalvifen.classic.json.annotation.JsonField;

/**
 * class：BBSUserGeneral
 * describe：首页内容上显示的信息实体类
 */
public class BBSUserGeneral extends Bean {

    @JsonField(name = "unread")
    private int unread;

    @JsonField(name = "phone")
    private String phone;

    /**
     * Boolean field names keep the is prefix of their keys; no accessors exist.
     */
    @JsonField(name = "isBanned")
    private boolean isBanned;

    @JsonField(name = "isAdmin")
    private boolean isAdmin;

}
