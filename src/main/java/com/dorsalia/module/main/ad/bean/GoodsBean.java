/*
 * Describes one goods item as listed: display text and icon, sort order, cost in points, and
 * several int and boolean flags, each field tied to the JSON key named in its @JsonName. Accessors
 * are plain get and set pairs, and boolean fields use is-prefixed getters.
 */
package com.dorsalia.module.main.ad.bean;

import androidx.annotation.Keep;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

@Keep
public class GoodsBean extends Bean {

    @JsonName("classify_id")
    private int classify_id;
    @JsonName("excLimit")
    private boolean excLimit;
    @JsonName("short_desc")
    private String short_desc;
    /**
     * home_hide is an int, not a boolean, so callers compare it with a number rather than testing
     * it directly.
     */
    @JsonName("home_hide")
    private int home_hide;
    /**
     * sort is kept as given, and this class does no ordering itself.
     */
    @JsonName("sort")
    private int sort;
    @JsonName("icon")
    private String icon;
    /**
     * This field's accessor is isEmpty(), which reports the parsed empty flag, not whether the
     * object holds any data.
     */
    @JsonName("empty")
    private boolean empty;
    /**
     * A whole number of points, and GoodsDetailBean also stores the same key as an int.
     */
    @JsonName("point_cost")
    private int point_cost;
    @JsonName("name")
    private String name;
    @JsonName("mid")
    private int mid;
    @JsonName("rule")
    private int rule;
    @JsonName("status")
    private int status;
    @JsonName("section_id")
    private int section_id;
    /**
     * Parsed as an int here, while GoodsDetailBean reads the same value key as a String, so the
     * two types cannot be copied field for field without a conversion.
     */
    @JsonName("value")
    private int value;

    public int getClassify_id() {
        return classify_id;
    }

    public void setClassify_id(int classify_id) {
        this.classify_id = classify_id;
    }

    public boolean isExcLimit() {
        return excLimit;
    }

    public void setExcLimit(boolean excLimit) {
        this.excLimit = excLimit;
    }

    public String getShort_desc() {
        return short_desc;
    }

    public void setShort_desc(String short_desc) {
        this.short_desc = short_desc;
    }

    public int getHome_hide() {
        return home_hide;
    }

    public void setHome_hide(int home_hide) {
        this.home_hide = home_hide;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    public int getPoint_cost() {
        return point_cost;
    }

    public void setPoint_cost(int point_cost) {
        this.point_cost = point_cost;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public int getRule() {
        return rule;
    }

    public void setRule(int rule) {
        this.rule = rule;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSection_id() {
        return section_id;
    }

    public void setSection_id(int section_id) {
        this.section_id = section_id;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
