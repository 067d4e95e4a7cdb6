package com.dorsalia.module.main.ad.bean;

import androidx.annotation.Keep;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.List;

/**
 * 商城商品列表响应
 */
@Keep
public class MallBean extends Bean {

    @JsonName(value = "data", subtypes = {GoodsBean.class})
    private List<GoodsBean> data;

    @JsonName("ret")
    private int ret = -1;

    public List<GoodsBean> getData() {
        return data;
    }

    public int getRet() {
        return ret;
    }
}
