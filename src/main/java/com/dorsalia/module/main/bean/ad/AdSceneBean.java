/*
 * Describes one ad scene, with its name, its int settings and its list of AdSourceBean entries,
 * and picks one source by weight. getAllAdSourceSum adds up the weight at one index of each
 * source's flow_chance list. getAdTypeByRange walks the same list and gives each source a
 * half-open slice of that total.
 */
package com.dorsalia.module.main.bean.ad;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.lib.log.Logger;

import java.util.List;

public class AdSceneBean extends Bean {

    @JsonName("name")
    private String name;
    @JsonName("cn_zh")
    private String cn_zh;
    @JsonName("cd")
    private int cd;
    @JsonName("limit")
    private int limit;
    @JsonName("chance")
    private int chance;
    @JsonName("url")
    private String url;
    @JsonName(value = "ads", subtypes = AdSourceBean.class)
    List<AdSourceBean> sourceBeanList;
    @JsonName("show_time")
    private int show_time;



    public AdSceneBean() {}

    /**
     * Each source owns [total, total + weight), where weight is its flow_chance entry at
     * numberType, and sources with no list are skipped. With weights 30, 50 and 20 and random 45,
     * the slice [0,30) misses, [30,80) matches, and the second source is returned. A random value
     * below 0, or at or past the sum, returns null. A zero weight gives an empty slice, and an
     * index past a list's end throws.
     */
    public AdSourceBean getAdTypeByRange(int random, int numberType) {
        int total = 0;
        for (AdSourceBean adSourceBean : sourceBeanList) {
            List<Integer> chanceList = adSourceBean.getFlow_chance();
            if (chanceList == null) continue;
            int chance = chanceList.get(numberType);
            int nextValue = total + chance;
            Logger.logInfo("test_policy", "random:[" + random + "] sourceChance:[" + chance + "] min:[" + total + "] max:[" + nextValue + "]");
            if (random >= total && random < nextValue) {
                return adSourceBean;
            }
            total = nextValue;
        }

        return null;
    }

    /**
     * Expects every source to have a flow_chance list long enough to reach numberType. With
     * non-negative weights, any random value in [0, this sum) matches exactly one source in
     * getAdTypeByRange.
     */
    public int getAllAdSourceSum(int numberType){
        int total = 0;

        for (AdSourceBean adSourceBean : sourceBeanList) {
            total += adSourceBean.getFlow_chance().get(numberType);
        }

        return total;
    }

    public int getCd() {
        return cd;
    }

    public int getChance() {
        return chance;
    }

    public String getCn_zh() {
        return cn_zh;
    }

    public int getLimit() {
        return limit;
    }

    public String getName() {
        return name;
    }

    public int getShow_time() {
        return show_time;
    }


    public List<AdSourceBean> getSourceBeanList() {
        return sourceBeanList;
    }

    public String getUrl() {
        return url;
    }

    public void setName(String name) {
        this.name = name;
    }
}
