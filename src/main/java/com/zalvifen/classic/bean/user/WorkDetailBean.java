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

    @JsonName(value = "total_thumbs")
    private int total_thumbs;

    @JsonName(value = "total_vote")
    private int total_vote;

    /**
     * Reports total_thumbs, not the up field, as the praised count.
     */
    @Override
    public int getPraisedCount() {
        return total_thumbs;
    }
}
