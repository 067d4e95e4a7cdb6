/*
 * Countdown time label: the parent's text styling plus a target time held as a long.
 */
package com.dorsalia.module.main.bean.countDown;

import com.dorsalia.lib.json.annotations.JsonName;

public class CountDownTimeBean extends CountDownTextBean {
    @JsonName("time")
    private long targetTime = 1515549100L;//设定的默认目标时间

    public CountDownTimeBean() {
        this.setTextSize(24);
        // The L suffix on 365 forces long arithmetic, because 31,536,000,000 ms would overflow an
        // int.
        this.setTargetTime(System.currentTimeMillis() - 365L * 24 * 3600 * 1000);//默认一年前
    }


    public long getTargetTime() {
        return targetTime;
    }

    public void setTargetTime(long targetTime) {
        this.targetTime = targetTime;
    }
}
