/*
 * Bundles the four strings of an ad report: scene type, its detail, scene id and ad source.
 */
package com.zalvifen.classic.bean.ad;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

/**
 * class：ReportAdModel
 * describe：报告广告参数实体
 */
public class ReportAdModel extends Bean {
    /**
     * Fields are public and mutable, so callers may read or change them directly; the constructor
     * only sets their first values.
     */
    @JsonName(value = "sceneType")
    public String sceneType;

    @JsonName(value = "sceneTypeDetail")
    public String sceneTypeDetail;

    @JsonName(value = "sceneId")
    public String sceneId;

    @JsonName(value = "adSource")
    public String adSource;

    public ReportAdModel(String sceneType,
                         String sceneTypeDetail,
                         String sceneId,
                         String adSource) {
        this.sceneType = sceneType;
        this.sceneTypeDetail = sceneTypeDetail;
        this.sceneId = sceneId;
        this.adSource = adSource;
    }


}
