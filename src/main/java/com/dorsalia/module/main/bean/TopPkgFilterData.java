/*
 * Wraps the JSON "list" of TopPkgFilterBean entries. The getter returns the field as it is, so it
 * is null until the field is filled.
 */
package com.dorsalia.module.main.bean;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.List;

public class TopPkgFilterData extends Bean {
    /**
     * 需要过滤的应用列表
     */
    @JsonName(value = "list",subtypes = TopPkgFilterBean.class)
    List<TopPkgFilterBean> mTopPkgFilterBeans;

    public List<TopPkgFilterBean> getTopPkgFilterBeans() {
        return mTopPkgFilterBeans;
    }
}
