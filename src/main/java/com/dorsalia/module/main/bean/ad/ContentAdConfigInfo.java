/*
 * Describes one feed ad slot: source and scene names with their cn_zh variants, a run flag, two
 * lists of positions kept as strings, a multiple and a self-render flag. Each accessor reads or
 * writes one field directly with no defaults, so absent lists stay null and the int stays 0.
 */
package com.dorsalia.module.main.bean.ad;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.List;

/**
 * 信息流广告配置
 **/
public class ContentAdConfigInfo extends Bean {

    @JsonName("source_name")
    private String source_name;
    @JsonName("source_name_cn_zh")
    private String source_name_cn_zh;
    @JsonName("scene_name")
    private String scene_name;
    @JsonName("scene_name_cn_zh")
    private String scene_name_cn_zh;
    @JsonName("run")
    private boolean run;
    /**
     * Entries are strings, not numbers, so any numeric use of these positions needs parsing first.
     */
    @JsonName(value = "index_float", subtypes = String.class)
    private List<String> index_float;
    @JsonName(value = "index_fixed", subtypes = String.class)
    private List<String> index_fixed;
    @JsonName("multiple")
    private int multiple;
    /**
     * Bound to the "isSelfRender" key, and accessed through isSelfRender and setSelfRender.
     */
    @JsonName("isSelfRender")
    private boolean isSelfRender;

    public ContentAdConfigInfo() {
    }

    public List<String> getIndex_fixed() {
        return index_fixed;
    }

    public List<String> getIndex_float() {
        return index_float;
    }

    public int getMultiple() {
        return multiple;
    }

    /**
     * This getter is named getRun, unlike the isRun getters of AdPolicyBean and
     * LivePaperAdConfigBean.
     */
    public boolean getRun() {
        return run;
    }
    public String getScene_name() {
        return scene_name;
    }

    public String getScene_name_cn_zh() {
        return scene_name_cn_zh;
    }

    public String getSource_name() {
        return source_name;
    }

    public String getSource_name_cn_zh() {
        return source_name_cn_zh;
    }

    public boolean isSelfRender() {
        return isSelfRender;
    }

    public void setIndex_fixed(List<String> index_fixed) {
        this.index_fixed = index_fixed;
    }

    public void setIndex_float(List<String> index_float) {
        this.index_float = index_float;
    }

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    public void setRun(boolean run) {
        this.run = run;
    }

    public void setScene_name(String scene_name) {
        this.scene_name = scene_name;
    }

    public void setScene_name_cn_zh(String scene_name_cn_zh) {
        this.scene_name_cn_zh = scene_name_cn_zh;
    }

    public void setSelfRender(boolean selfRender) {
        isSelfRender = selfRender;
    }

    public void setSource_name(String source_name) {
        this.source_name = source_name;
    }

    public void setSource_name_cn_zh(String source_name_cn_zh) {
        this.source_name_cn_zh = source_name_cn_zh;
    }
}
