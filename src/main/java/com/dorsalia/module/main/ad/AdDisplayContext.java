package com.dorsalia.module.main.ad;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotation.JsonField;
import com.dorsalia.module.main.bean.ad.ReportAdModel;

public class AdDisplayContext extends Bean {

    @JsonField(subtypes = AdLocalPolicyConfig.class, value = "AdLocalPolicyConfig")
    public final AdPolicyConfig policyConfig;
    @JsonField(subtypes = ReportAdModel.class, value = "ReportAdModel")
    public final ReportAdModel reportModel;
    @JsonField("showTime")
    public final int showTime;

    public AdDisplayContext(AdPolicyConfig policyConfig, ReportAdModel reportModel, int showTime) {
        this.policyConfig = policyConfig;
        this.showTime = showTime;
        this.reportModel = reportModel;
    }
}
