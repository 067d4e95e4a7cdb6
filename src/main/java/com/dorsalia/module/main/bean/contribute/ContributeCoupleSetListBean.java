/*
 * Couple wallpaper submission whose items, read from JSON key "list", add an avatar, name, card
 * and memo to each image. Topic and labels come from the base class.
 */
package com.dorsalia.module.main.bean.contribute;

import com.dorsalia.lib.json.annotations.JsonName;

import java.util.ArrayList;
import java.util.List;

/**
 * 壁纸投稿 情侣壁纸贴
 */
public class ContributeCoupleSetListBean extends ContributeCoupleListBaseBean {

    @JsonName(value = "list", subtypes = ContributeSetBean.class)
    private List<ContributeSetBean> list;

    public List<ContributeSetBean> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(List<ContributeSetBean> list) {
        this.list = list;
    }
}
