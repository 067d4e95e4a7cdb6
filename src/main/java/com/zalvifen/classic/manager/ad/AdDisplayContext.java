/*
 * Immutable record of an ad display holding the policy store, the reported ad model and the show
 * time, each serialized under its JsonName key.
 */
package com.zalvifen.classic.manager.ad;

import com.zalvifen.classic.bean.ad.ReportAdModel;
import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class AdDisplayContext extends Bean {
    @JsonName(value = "AdLocalPolicyConfig", subtypes = AdLocalPolicyConfig.class) public final AdLocalPolicyConfig localPolicyConfig;
    @JsonName(value = "showTime") public final int showTime;
    @JsonName(value = "ReportAdModel", subtypes = ReportAdModel.class) public final ReportAdModel reportAdModel;

    /**
     * Arguments come in a different order from the fields: policy, model, then show time.
     */
    public AdDisplayContext(AdLocalPolicyConfig policyConfig, ReportAdModel reportAdModel, int showTime) {
        this.localPolicyConfig = policyConfig;
        this.showTime = showTime;
        this.reportAdModel = reportAdModel;
    }
}
