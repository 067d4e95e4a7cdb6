/*
 * Carries one ad report as public fields: scene type and detail, an app id, a scene id, an ad
 * source, an ad type and an express flag.
 */
package com.dorsalia.module.main.bean.ad;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class ReportAdModel extends Bean {
    @JsonName("sceneType")
    public String sceneType;
    @JsonName("sceneTypeDetail")
    public String sceneTypeDetail;
    @JsonName("appId")
    public String appId;
    @JsonName("sceneId")
    public String sceneId;
    @JsonName("adSource")
    public String adSource;
    @JsonName("adType")
    public String adType;
    /**
     * The isExpress field is bound to the "express" key.
     */
    @JsonName("express")
    public boolean isExpress;

    /**
     * Every argument but the last is a String, so swapping two of them still compiles. Pass them
     * in the declared order.
     */
    public ReportAdModel(String sceneType, String sceneTypeDetail, String appId, String sceneId, String adSource, String adType, boolean isExpress) {
        this.sceneType = sceneType;
        this.sceneTypeDetail = sceneTypeDetail;
        this.appId = appId;
        this.sceneId = sceneId;
        this.adSource = adSource;
        this.adType = adType;
        this.isExpress = isExpress;
    }
}
