package com.zalvifen.classic.bean.admin;

import com.zalvifen.classic.instrument.bean.Bean;
import com.zalvifen.classic.json.annotation.JsonField;

/**
 * class：AdminIntentBean
 * describe：启动管理员界面 参数
 */
public class AdminIntentBean extends Bean{

    @JsonField(name = "position")
    private int position;

    @JsonField(name = "nickName")
    private String nickName;

    @JsonField(name = "uid")
    private String uid;

    @JsonField(name = "pid")
    private String pid;

    @JsonField(name = "tid")
    private String tid;

    @JsonField(name = "type")
    private int type;

    /**
     * Leaves the int fields at zero and the strings null.
     */
    public AdminIntentBean (){}

    /**
     * Arguments are stored unchanged in declaration order; no field has a getter in this class.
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
