/*
 * Holds the two option lists used when muting a user: the reasons under JSON key "reason" and the
 * durations under "banTime". The element class of each list is given through subtypes.
 */
package com.dorsalia.module.main.bean.admin;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.ArrayList;
import java.util.List;

/**
 * 禁言原因、时长
 */
public class BanInfoBean extends Bean {

    @JsonName(value = "reason",subtypes = BanReasonBean.class)
    private List<BanReasonBean> banReasonList;

    @JsonName(value = "banTime",subtypes = BanTimeBean.class)
    private List<BanTimeBean> banTimeList;


    /**
     * A missing key yields a new empty list on each call, so adding to that result does not change
     * this bean.
     */
    public List<BanReasonBean> getBanReasonList() {
        return banReasonList == null ? new ArrayList<>() : banReasonList;
    }

    public List<BanTimeBean> getBanTimeList() {
        return banTimeList == null ? new ArrayList<>() : banTimeList;
    }
}
