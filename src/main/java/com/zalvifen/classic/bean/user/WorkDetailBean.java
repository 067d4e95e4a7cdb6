package com.zalvifen.classic.bean.user;

import com.zalvifen.classic.bean.work.ContributeDetailBean;
import com.dorsalia.lib.json.annotations.JsonName;

/**
 * Work item adding up and down votes and their totals to ContributeDetailBean.
 */
public class WorkDetailBean extends ContributeDetailBean {
    @JsonName(value = "up")
    private int up;   //点赞数

    @JsonName(value = "down")
    private int down;   //点踩数

    private int total_thumbs;

    @JsonName(value = "total_vote")
    private int total_vote;

    /**
     * Reports the parent's praised count, which total_thumbs fills and the praise and tread clicks
     * adjust, not the up field.
     */
    @Override
    public int getPraisedCount() {
        return super.getPraisedCount();
    }
}
