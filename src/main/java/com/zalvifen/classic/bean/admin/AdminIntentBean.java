/*
 * Holds an int position and type, a nickname, and the uid, pid and tid strings.
 */
package com.zalvifen.classic.bean.admin;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

/**
 * class：AdminIntentBean
 * describe：启动管理员界面 参数
 */
public class AdminIntentBean extends Bean{

    @JsonName(value = "position")
    private int position;

    @JsonName(value = "nickName")
    private String nickName;

    @JsonName(value = "uid")
    private String uid;

    @JsonName(value = "pid")
    private String pid;

    @JsonName(value = "tid")
    private String tid;

    @JsonName(value = "type")
    private int type;

    /**
     * Leaves every string null and both ints at 0.
     */
    public AdminIntentBean (){}

    /**
     * Sets all six fields at once, with no checks on null values or ranges.
     */
    public AdminIntentBean (int position, String nickName, String uid, String pid, String tid, int type){
        this.position = position;
        this.nickName = nickName;
        this.uid = uid;
        this.pid = pid;
        this.tid = tid;
        this.type = type;
    }
}
