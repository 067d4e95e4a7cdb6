package com.zalvifen.classic.bean.user;

import com.zalvifen.classic.bean.work.ContributeDetailBean;
import com.zalvifen.classic.json.annotation.JsonField;

/**
 * Work item adding up and down votes and their totals to ContributeDetailBean.
 */
public class WorkDetailBean extends ContributeDetailBean {
    @JsonField(name = "up")
    private int up;   //点赞数

    @JsonField(name = "down")
    private int down;   //点踩数

    @JsonField(name = "total_thumbs")
    private int total_thumbs;

    @JsonField(name = "total_vote")
    private int total_vote;

    /**
     * Reports total_thumbs, not the up field, as the praised count.
     */
    @Override
    public int getPraisedCount() {
        return total_thumbs;
    }
}
