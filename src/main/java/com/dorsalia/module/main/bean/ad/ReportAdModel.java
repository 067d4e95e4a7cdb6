package com.dorsalia.module.main.bean.ad;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.JsonAnnotations.JsonField;

/**
 * Public fields are set once by the constructor. isExpress is written under the JSON key
 * "express", not "isExpress".
 */
public class ReportAdModel extends Bean {
    @JsonField("sceneType")
    public String sceneType;
    @JsonField("sceneTypeDetail")
    public String sceneTypeDetail;
    @JsonField("appId")
    public String appId;
    @JsonField("sceneId")
    public String sceneId;
    @JsonField("adSource")
    public String adSource;
    @JsonField("adType")
    public String adType;
    @JsonField("express")
    public boolean isExpress;

    /**
     * The first six parameters are all Strings, so swapped arguments still compile. The order must
     * match sceneType through adType.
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
