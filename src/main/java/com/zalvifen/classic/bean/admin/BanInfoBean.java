/*
 * Pairs a list of ban reasons with a list of ban time choices under the reason and banTime keys;
 * no accessors are declared.
 */
package com.zalvifen.classic.bean.admin;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.List;

public class BanInfoBean extends Bean{

    @JsonName(value = "reason",subtypes = BanReasonBean.class)
    private List<BanReasonBean> banReasonList;

    @JsonName(value = "banTime",subtypes = BanTimeBean.class)
    private List<BanTimeBean> banTimeList;


}
