/*
 * Holds an ad policy whose fields are bound by @JsonName to a path, two int timings, a run flag, a
 * product name and a list of scenes, each an AdSceneBean. Accessors read and write the fields
 * directly, with no defaults or checks, so unset strings and the list stay null and the ints stay
 * 0.
 */
package com.dorsalia.module.main.bean.ad;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.List;

public class AdPolicyBean extends Bean {
    @JsonName("path")
    private String path;
    @JsonName("expire_time")
    private int expire_time;
    @JsonName("run")
    private boolean run;
    @JsonName("fish_time")
    private int fish_time;
    @JsonName("product_name")
    private String product_name;
    /**
     * The list is bound to the "scene" key, though the field and its accessors say sourceList.
     * Each element holds the per-source weights that AdSceneBean picks from.
     */
    @JsonName(value = "scene", subtypes = AdSceneBean.class)
    private List<AdSceneBean> sourceList;

    public AdPolicyBean() {
    }

    public int getExpire_time() {
        return expire_time;
    }

    public int getFish_time() {
        return fish_time;
    }

    public String getPath() {
        return path;
    }

    public String getProduct_name() {
        return product_name;
    }

    public List<AdSceneBean> getSourceList() {
        return sourceList;
    }

    public boolean isRun() {
        return run;
    }

    public void setExpire_time(int expire_time) {
        this.expire_time = expire_time;
    }

    public void setFish_time(int fish_time) {
        this.fish_time = fish_time;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setRun(boolean run) {
        this.run = run;
    }

    public void setSourceList(List<AdSceneBean> sourceList) {
        this.sourceList = sourceList;
    }
}
