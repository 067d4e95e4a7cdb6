/*
 * Holds the two Strings of the "ali" object in NewOrderReturnBean, payH5 and queryUrl. Each has a
 * plain getter and setter, with no default values.
 */
package com.dorsalia.module.main.bean.membership.order;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class AliBean extends Bean {

    @JsonName("payH5")
    private String payH5 ;

    @JsonName("queryUrl")
    private String queryUrl ;

    public String getPayH5() {
        return payH5;
    }

    public String getQueryUrl() {
        return queryUrl;
    }

    public void setPayH5(String payH5) {
        this.payH5 = payH5;
    }

    public void setQueryUrl(String queryUrl) {
        this.queryUrl = queryUrl;
    }
}
