/*
 * Wraps a task response as code, msg and the TaskDataBean under data.
 */
package com.dorsalia.module.main.ad.bean;

import androidx.annotation.Keep;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

@Keep
public class TaskDataResBean extends Bean {

    /**
     * Uses code and msg instead of ret, and code defaults to 0 rather than -1, so an unset code
     * reads the same as an explicit 0.
     */
    @JsonName("code")
    private int code;
    @JsonName("data")
    private TaskDataBean data;
    @JsonName("msg")
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public TaskDataBean getData() {
        return data;
    }

    public void setData(TaskDataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
