/*
 * Immutable JSON bean that groups an ad's policy config, its reporting model and a showTime value.
 * The JsonName annotations name AdLocalPolicyConfig as the subtype for the policy field and
 * ReportAdModel for the report field.
 */
package com.dorsalia.module.main.ad;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.module.main.bean.ad.ReportAdModel;

public class AdDisplayContext extends Bean {

    @JsonName(subtypes = AdLocalPolicyConfig.class, value = "AdLocalPolicyConfig")
    public final AdPolicyConfig policyConfig;
    @JsonName(subtypes = ReportAdModel.class, value = "ReportAdModel")
    public final ReportAdModel reportModel;
    @JsonName("showTime")
    public final int showTime;

    public AdDisplayContext(AdPolicyConfig policyConfig, ReportAdModel reportModel, int showTime) {
        this.policyConfig = policyConfig;
        this.showTime = showTime;
        this.reportModel = reportModel;
    }
}
