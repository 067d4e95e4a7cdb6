/*
 * Dynamic wallpaper submission: items under JSON key "data", plus a topic and labels. It repeats
 * the couple base class's topic and label handling instead of extending it, so changes made there
 * do not reach this class.
 */
package com.dorsalia.module.main.bean.contribute;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态壁纸
 */
public class ContributeDynamicWallpaperListBean extends Bean {

    @JsonName(value = "data", subtypes = ContributeDynamicWallpaperBean.class)
    private List<ContributeDynamicWallpaperBean> list;

    /**
     * 主题
     */
    @JsonName("topic")
    private String topic;

    /**
     * 标签
     */
    @JsonName(value = "label", subtypes = String.class)
    private List<String> labels;

    public List<String> getLabels() {
        return labels == null ? new ArrayList<>() : labels;
    }

    /**
     * A missing "data" key gives a new empty list on each call, so store items through setList.
     */
    public List<ContributeDynamicWallpaperBean> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * Uses the same format as the couple beans: six leading spaces, then " #label# " for each
     * label.
     */
    public String getSpliceLabel() {
        StringBuffer str = new StringBuffer();
        str.append("      ");
        for (String label : labels) {
            str.append(" #" + label + "# ");
        }
        return str.toString();
    }

    public String getTopic() {
        return topic == null ? "" : topic;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public void setList(List<ContributeDynamicWallpaperBean> list) {
        this.list = list;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }
}
