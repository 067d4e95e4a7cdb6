/*
 * Carries the target of a moderator action: its list position, display nickname, uid, reply id
 * (pid), topic or main-post id (tid), and one of the three type constants. Fields are filled
 * either by the six-argument constructor or from the JSON keys named in each @JsonName. Every
 * String getter turns a null field into an empty string, so callers can compare or concatenate
 * without null checks.
 */
package com.dorsalia.module.main.bean.admin;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.lib.log.Logger;

public class AdminIntentBean extends Bean {
    /**
     * 版主管理的对象类型：主题帖
     */
    public static final int ADMIN_MANAGER_TYPE_TOPIC = 1;
    /**
     * 版主管理的对象类型：主楼
     */
    public static final int ADMIN_MANAGER_TYPE_POST = 2;
    /**
     * 版主管理的对象类型：回复
     */
    public static final int ADMIN_MANAGER_TYPE_REPLY = 3;

    /**
     * 主题帖、主楼、回复的位置
     */
    @JsonName("position")
    private int position;

    /**
     * 显示的昵称
     */
    @JsonName("nickName")
    private String nickName;

    /**
     * uid
     */
    @JsonName("uid")
    private String uid;

    /**
     * 回复id
     */
    @JsonName("pid")
    private String pid;

    /**
     * 主楼/主题帖id
     */
    @JsonName("tid")
    private String tid;

    /**
     * 类型
     */
    @JsonName("type")
    private int type;

    public String getNickName() {
        return nickName == null ? "" : nickName;
    }

    public String getPid() {
        return pid == null ? "" : pid;
    }

    public int getPosition() {
        return position;
    }

    public String getTid() {
        return tid == null ? "" : tid;
    }

    public int getType() {
        return type;
    }

    public AdminIntentBean(int position, String nickName, String uid, String pid, String tid, int type) {
        this.position = position;
        this.nickName = nickName;
        this.uid = uid;
        this.pid = pid;
        this.tid = tid;
        this.type = type;
    }

    /**
     * The no-argument constructor leaves every field at its default. The String getters then
     * return empty strings, and position and type read as 0, which matches none of the type
     * constants.
     */
    public AdminIntentBean() {

    }

    public String getUid() {
        return uid == null ? "" : uid;
    }

    public int getUpdateListWhat() {
        int what = -1;
        Logger.logInfo("test_admin_manager", "type what:[" + what + "]");
        return what;
    }
}
