/*
 * Holds the list of submission categories read from the JSON key categoryList, with each element
 * parsed as a ContributeClassificationBean.
 */
package com.dorsalia.module.main.bean.work;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.List;

/**
 * 投稿分类
 */

public class ContributeTypeGeneral extends Bean {
    /**
     * The field holds ContributeClassificationBean items. Its getter and setter pass the list
     * through as is.
     */
    @JsonName(value = "categoryList",subtypes = ContributeClassificationBean.class)
    private List<ContributeClassificationBean> contributeListBean;


    public List<ContributeClassificationBean> getContributeListBean() {
        return contributeListBean;
    }

    public void setContributeListBean(List<ContributeClassificationBean> contributeListBean) {
        this.contributeListBean = contributeListBean;
    }
}
