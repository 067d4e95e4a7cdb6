/*
 * Holds an unread count, a phone string and banned and admin flags, with no accessors declared in
 * the class.
 */
package com.zalvifen.classic.bean.bbs;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

/**
 * class：BBSUserGeneral
 * describe：首页内容上显示的信息实体类
 */
public class BBSUserGeneral extends Bean {

    @JsonName(value = "unread")
    private int unread;

    @JsonName(value = "phone")
    private String phone;

    @JsonName(value = "isBanned")
    private boolean isBanned;

    @JsonName(value = "isAdmin")
    private boolean isAdmin;

}
