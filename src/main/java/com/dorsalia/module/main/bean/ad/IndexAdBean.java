/*
 * Holds a named list of IndexAdDetailBean and picks one by its chance weight.
 * getAllIndexBeanDetailsChangeSum gives the total, and getIndexAdDetailBeanByRange makes the pick.
 */
package com.dorsalia.module.main.bean.ad;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.List;

public class IndexAdBean extends Bean {

    @JsonName("name")
    private String name;
    @JsonName(value = "data", subtypes = IndexAdDetailBean.class)
    private List<IndexAdDetailBean> data;

    public List<IndexAdDetailBean> getData() {
        return data;
    }

    public int getAllIndexBeanDetailsChangeSum() {
        int sum_number = 0;
        for (IndexAdDetailBean indexAdDetailBean : data) {
            sum_number += indexAdDetailBean.getChance();
        }

        return sum_number;
    }

    /**
     * Each entry owns [min, min + chance). With chances 10 and 20, v = 15 misses [0,10) and hits
     * [10,30), so the second entry is returned. A v below 0, or at least the sum, returns null,
     * and a null data list throws.
     */
    public IndexAdDetailBean getIndexAdDetailBeanByRange(int v) {
        int min = 0;
        for (IndexAdDetailBean indexAdDetailBean : data) {
            int max = min + indexAdDetailBean.getChance();
            if (v >= min && v < max) {
                return indexAdDetailBean;
            }
            min = max;
        }


        return null;
    }

    public void setData(List<IndexAdDetailBean> data) {
        this.data = data;
    }
}
