/*
 * JSON model of eight named int values (apply, bindTel, clockIn, coins, like, redPkt, signUp and
 * wechat), carried as the data of TaskDataResBean. It does not extend Bean, and its accessors only
 * read and write the fields, each 0 until set.
 */
package com.dorsalia.module.main.manager.ad.bean;

import androidx.annotation.Keep;

import com.dorsalia.lib.json.annotations.JsonName;

@Keep
public class TaskDataBean {
    @JsonName("apply")
    private int apply;
    @JsonName("bindTel")
    private int bindTel;
    @JsonName("clockIn")
    private int clockIn;
    /**
     * coins is an int here, while CoinBean keeps total_coin as a String; nothing in this code
     * links the two.
     */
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

    /**
     * Every getter returns the raw int, with no mapping to flags or booleans.
     */
    public int getApply() {
        return apply;
    }

    public int getBindTel() {
        return bindTel;
    }

    public int getClockIn() {
        return clockIn;
    }

    public int getCoins() {
        return coins;
    }

    public int getLike() {
        return like;
    }

    public int getRedPkt() {
        return redPkt;
    }

    public int getSignUp() {
        return signUp;
    }

    public int getWechat() {
        return wechat;
    }

    public void setApply(int apply) {
        this.apply = apply;
    }

    public void setBindTel(int bindTel) {
        this.bindTel = bindTel;
    }

    public void setClockIn(int clockIn) {
        this.clockIn = clockIn;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public void setRedPkt(int redPkt) {
        this.redPkt = redPkt;
    }

    public void setSignUp(int signUp) {
        this.signUp = signUp;
    }

    public void setWechat(int wechat) {
        this.wechat = wechat;
    }
}
