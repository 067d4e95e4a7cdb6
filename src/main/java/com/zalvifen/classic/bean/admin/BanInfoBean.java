package com.zalvifen.classic.bean.admin;

import com.zalvifen.classic.instrument.bean.Bean;
import com.zalvifen.classic.json.annotation.JsonField;

import java.util.List;

/**
 * Both lists come from the reason and banTime keys; no accessors here.
 */
public class BanInfoBean extends Bean{

    @JsonField(name = "reason",type = BanReasonBean.class)
    private List<BanReasonBean> banReasonList;

    @JsonField(name = "banTime",type = BanTimeBean.class)
    private List<BanTimeBean> banTimeList;


}
