package com.dorsalia.module.main.bean.ad;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.JsonAnnotations.JsonField;

import java.util.List;

/**
 * Ad policy parsed from JSON. Each field maps to the key in its JsonField annotation, and the
 * "scene" key fills sourceList with AdSceneBean entries.
 */
public class AdPolicyBean extends Bean {
    @JsonField("path")
    private String path;
    @JsonField("expire_time")
    private int expire_time;
    @JsonField("run")
    private boolean run;
    @JsonField("fish_time")
    private int fish_time;
    @JsonField("product_name")
    private String product_name;
    /**
     * The JSON key is "scene", not "source". The list holds scenes, and each scene carries its own
     * ad sources.
     */
    @JsonField(value = "scene", subtypes = AdSceneBean.class)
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
