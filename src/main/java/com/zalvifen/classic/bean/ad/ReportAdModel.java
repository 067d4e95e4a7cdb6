package com.zalvifen.classic.bean.ad;

import com.zalvifen.classic.instrument.bean.Bean;
import com.zalvifen.classic.json.annotation.JsonField;

/**
 * class：ReportAdModel
 * describe：报告广告参数实体
 */
public class ReportAdModel extends Bean {
    /**
     * Fields are public, so callers may read or change them directly.
     */
    @JsonField(name = "sceneType")
    public String sceneType;

    @JsonField(name = "sceneTypeDetail")
    public String sceneTypeDetail;

    @JsonField(name = "sceneId")
    public String sceneId;

    @JsonField(name = "adSource")
    public String adSource;

    /**
     * Argument order matches field order: scene type, detail, id, then source.
     */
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
