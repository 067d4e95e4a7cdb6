/*
 * Groups, immutably, the policy object that records shows, the report ad model and a show time for
 * one ad display. The JSON annotations name each key and give AdLocalPolicyConfig as the concrete
 * policy type.
 */
package com.dorsalia.module.main.manager.ad;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.module.main.bean.ad.ReportAdModel;

public class AdDisplayContext extends Bean {

    @JsonName(value = "AdLocalPolicyConfig", subtypes = AdLocalPolicyConfig.class)
    public final AdPolicyConfig policy;
    @JsonName("showTime")
    public final int showTime;
    @JsonName(value = "ReportAdModel", subtypes = ReportAdModel.class)
    public final ReportAdModel reportAd;

    public AdDisplayContext(final AdPolicyConfig policy, final ReportAdModel reportAd, int showTime) {
        super();
        this.policy = policy;
        this.showTime = showTime;
        this.reportAd = reportAd;
    }
}
