/*
 * Response wrapper that uses code and msg, rather than the ret field of the other wrappers, around
 * a TaskDataBean under data. code starts at the int default 0, while ret starts at -1 in most
 * wrappers here.
 */
package com.dorsalia.module.main.manager.ad.bean;

import androidx.annotation.Keep;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

@Keep
public class TaskDataResBean extends Bean {

    @JsonName("code")
    private int code;
    @JsonName("data")
    private TaskDataBean data;
    @JsonName("msg")
    private String msg;

    public int getCode() {
        return code;
    }

    public TaskDataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(TaskDataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
