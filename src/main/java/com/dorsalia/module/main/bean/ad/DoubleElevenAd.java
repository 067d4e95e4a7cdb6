/*
 * Holds a timed ad made of start and end times, an image URL and a click URL, each with a plain
 * getter and setter.
 */
package com.dorsalia.module.main.bean.ad;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class DoubleElevenAd extends Bean {
    /**
     * The times are boxed Long values, so they are null when unset, and unboxing a null to long
     * throws NullPointerException.
     */
    @JsonName("startTime")
    private Long startTime;
    @JsonName("endTime")
    private Long endTime;
    @JsonName("ad_img_url")
    private String ad_img_url;
    @JsonName("clickUrl")
    private String clickUrl;

    public DoubleElevenAd() {
    }

    public String getAd_img_url() {
        return ad_img_url;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public Long getEndTime() {
        return endTime;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setAd_img_url(String ad_img_url) {
        this.ad_img_url = ad_img_url;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }
}
