/*
 * Holds eight int values, one per key, read from the data object of TaskDataResBean. It does not
 * extend Bean and only stores values.
 */
package com.dorsalia.module.main.ad.bean;

import androidx.annotation.Keep;

import com.dorsalia.lib.json.annotations.JsonName;

@Keep
public class TaskDataBean {

    /**
     * Every field is an int that defaults to 0, so a field never set reads the same as an explicit
     * 0.
     */
    @JsonName("apply")
    private int apply;
    /**
     * clockIn, redPkt, signUp and bindTel keep the camel-case keys given in their annotations,
     * unlike the snake_case keys of the goods classes.
     */
    @JsonName("clockIn")
    private int clockIn;
    @JsonName("coins")
    private int coins;
    @JsonName("like")
    private int like;
    @JsonName("redPkt")
    private int redPkt;
    @JsonName("signUp")
    private int signUp;
    @JsonName("wechat")
    private int wechat;
    @JsonName("bindTel")
    private int bindTel;

    public int getApply() {
        return apply;
    }

    public void setApply(int apply) {
        this.apply = apply;
    }

    public int getClockIn() {
        return clockIn;
    }

    public void setClockIn(int clockIn) {
        this.clockIn = clockIn;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public int getRedPkt() {
        return redPkt;
    }

    public void setRedPkt(int redPkt) {
        this.redPkt = redPkt;
    }

    public int getSignUp() {
        return signUp;
    }

    public void setSignUp(int signUp) {
        this.signUp = signUp;
    }

    public int getWechat() {
        return wechat;
    }

    public void setWechat(int wechat) {
        this.wechat = wechat;
    }

    public int getBindTel() {
        return bindTel;
    }

    public void setBindTel(int bindTel) {
        this.bindTel = bindTel;
    }
}
