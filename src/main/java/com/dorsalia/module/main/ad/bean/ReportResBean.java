package com.dorsalia.module.main.ad.bean;

import androidx.annotation.Keep;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

/**
 * 任务上报接口响应; like TaskDataResBean it answers with "code" and "msg".
 */
@Keep
public class ReportResBean extends Bean {

    @JsonName("code")
    private int code = -1;

    @JsonName("msg")
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
