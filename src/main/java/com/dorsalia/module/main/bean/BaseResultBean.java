/*
 * Maps a response's code and msg; code 0 counts as success, and getMsg falls back to a fixed
 * default message when msg is empty.
 */
package com.dorsalia.module.main.bean;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.json.annotations.JsonName;

/**
 * @Description: 对应具有 code, msg属性的bean, 可以用该类来接收返回的字段
 */
public class BaseResultBean extends Bean {
    public static final int CODE_SUC = 0;
    private static final int CODE_NEED_SIGN_IN = 1;
    private static final String DEFAULT_ERROR_MSG = "请求失败，请稍后再试";

    @JsonName("code")
    private int code;
    @JsonName("msg")
    private String msg;

    public static boolean isSignInTimeOut(String code) {
        // The numeric check runs first, so a non-numeric code such as "abc" returns false instead
        // of failing to parse, while "1" returns true.
        return StringUtils2.isNumeric(code) && Integer.valueOf(code) == CODE_NEED_SIGN_IN;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        if (!StringUtils2.isEmpty(msg)) return msg;
        return DEFAULT_ERROR_MSG;
    }

    public boolean requestIsSuc() {
        return code == CODE_SUC;
    }
}
