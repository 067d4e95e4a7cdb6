/*
 * One item of a couple wallpaper set: the inherited image url and isMale flag, plus an avatar, a
 * name, a card and a memo, each read from its JSON key. Every getter turns a null String into an
 * empty string, so callers never receive null.
 */
package com.dorsalia.module.main.bean.contribute;

import com.dorsalia.lib.json.annotations.JsonName;

/**
 * 壁纸投稿 情侣壁纸贴 item
 */
public class ContributeSetBean extends ContributeSingleImageBean {

    @JsonName("avatar")
    private String avatar;
    @JsonName("name")
    private String name;
    @JsonName("card")
    private String card;
    @JsonName("memo")
    private String memo;

    public String getAvatar() {
        return avatar == null ? "" : avatar;
    }

    public String getCard() {
        return card == null ? "" : card;
    }

    public String getMemo() {
        return memo == null ? "" : memo;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setName(String name) {
        this.name = name;
    }
}
