package com.zalvifen.classic.manager.ad;

import com.zalvifen.classic.bean.ad.ReportAdModel;
import com.zalvifen.classic.instrument.bean.Bean;
import com.zalvifen.classic.json.annotation.JsonField;

/**
 * Immutable. The JSON names differ from the Java field names, and the constructor takes showTime
 * last, unlike the field order.
 */
public class AdDisplayContext extends Bean {
    @JsonField(name = "AdLocalPolicyConfig", type = AdLocalPolicyConfig.class) public final AdLocalPolicyConfig localPolicyConfig;
    @JsonField(name = "showTime") public final int showTime;
    @JsonField(name = "ReportAdModel", type = ReportAdModel.class) public final ReportAdModel reportAdModel;

    public AdDisplayContext(AdLocalPolicyConfig policyConfig, ReportAdModel reportAdModel, int showTime) {
        this.localPolicyConfig = policyConfig;
        this.showTime = showTime;
        this.reportAdModel = reportAdModel;
    }
}
