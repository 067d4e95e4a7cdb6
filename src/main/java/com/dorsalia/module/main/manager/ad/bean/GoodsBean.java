/*
 * Plain JSON model for one goods entry, mapped field by field through JsonName keys and kept under
 * @Keep against code shrinking. It has no logic: its getters and setters only read and write the
 * fields, with no checks. Compared with GoodsDetailBean, it adds the empty and excLimit flags and
 * home_hide, has no image or time fields, and keeps value as an int where the detail model uses a
 * String.
 */
package com.dorsalia.module.main.manager.ad.bean;

import androidx.annotation.Keep;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

@Keep
public class GoodsBean extends Bean {
    @JsonName("classify_id")
    private int classify_id;
    /**
     * The two boolean flags use is-prefixed getters, isEmpty and isExcLimit; every other field has
     * a get-prefixed one.
     */
    @JsonName("empty")
    private boolean empty;
    @JsonName("excLimit")
    private boolean excLimit;
    /**
     * home_hide is an int, not a boolean, so any int value may arrive from the JSON.
     */
    @JsonName("home_hide")
    private int home_hide;
    @JsonName("icon")
    private String icon;
    @JsonName("mid")
    private int mid;
    @JsonName("name")
    private String name;
    @JsonName("point_cost")
    private int point_cost;//商品所需积分
    @JsonName("rule")
    private int rule;
    @JsonName("section_id")
    private int section_id;
    @JsonName("short_desc")
    private String short_desc;
    @JsonName("sort")
    private int sort;//排序
    @JsonName("status")
    private int status;
    /**
     * value is an int here, but GoodsDetailBean maps the same key to a String, so copying between
     * the two needs a conversion.
     */
    @JsonName("value")
    private int value;

    public int getClassify_id() {
        return classify_id;
    }

    public int getHome_hide() {
        return home_hide;
    }

    public String getIcon() {
        return icon;
    }

    public int getMid() {
        return mid;
    }

    public String getName() {
        return name;
    }

    public int getPoint_cost() {
        return point_cost;
    }

    public int getRule() {
        return rule;
    }

    public int getSection_id() {
        return section_id;
    }

    public String getShort_desc() {
        return short_desc;
    }

    public int getSort() {
        return sort;
    }

    public int getStatus() {
        return status;
    }

    public int getValue() {
        return value;
    }

    public boolean isEmpty() {
        return empty;
    }

    public boolean isExcLimit() {
        return excLimit;
    }

    public void setClassify_id(int classify_id) {
        this.classify_id = classify_id;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    public void setExcLimit(boolean excLimit) {
        this.excLimit = excLimit;
    }

    public void setHome_hide(int home_hide) {
        this.home_hide = home_hide;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPoint_cost(int point_cost) {
        this.point_cost = point_cost;
    }

    public void setRule(int rule) {
        this.rule = rule;
    }

    public void setSection_id(int section_id) {
        this.section_id = section_id;
    }

    public void setShort_desc(String short_desc) {
        this.short_desc = short_desc;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
