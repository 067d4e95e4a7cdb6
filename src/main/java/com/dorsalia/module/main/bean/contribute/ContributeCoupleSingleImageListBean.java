/*
 * Couple wallpaper submission of single images, with items read from JSON key "data"; topic and
 * labels come from the base class.
 */
package com.dorsalia.module.main.bean.contribute;

import com.dorsalia.lib.json.annotations.JsonName;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布单张图片，数据Bean
 */
public class ContributeCoupleSingleImageListBean extends ContributeCoupleListBaseBean {

    /**
     * The wildcard type lets a list of any subclass be set here. Callers can only read elements
     * through it, not add them.
     */
    @JsonName(value = "data", subtypes = ContributeSingleImageBean.class)
    private List<? extends ContributeSingleImageBean> list;

    public List<? extends ContributeSingleImageBean> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(List<? extends ContributeSingleImageBean> list) {
        this.list = list;
    }
}
