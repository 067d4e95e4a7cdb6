/*
 * JSON model for the detail of one goods entry: names, descriptions, images, cost in points, and a
 * start and end time. Each field is mapped by its JsonName key and the class is kept under @Keep.
 * Its accessors only read and write fields, with no checks or conversion. Its fields overlap
 * GoodsBean; it adds image and time fields and lacks empty, excLimit and home_hide.
 */
package com.dorsalia.module.main.manager.ad.bean;

import androidx.annotation.Keep;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

@Keep
public class GoodsDetailBean extends Bean {
    @JsonName("classify_id")
    private int classify_id;
    /**
     * cover_img, icon, image1 and image2 are plain strings; nothing here loads or checks them.
     */
    @JsonName("cover_img")
    private String cover_img;
    /**
     * start_time and end_time stay as raw JSON strings, so callers must parse them before
     * comparing times.
     */
    @JsonName("end_time")
    private String end_time;
    @JsonName("icon")
    private String icon;
    @JsonName("image1")
    private String image1;
    @JsonName("image2")
    private String image2;
    /**
     * long_desc and short_desc are separate strings; neither is derived from the other.
     */
    @JsonName("long_desc")
    private String long_desc;
    @JsonName("mid")
    private int mid;
    @JsonName("name")
    private String name;
    @JsonName("rule")
    private int rule;
    @JsonName("section_id")
    private int section_id;
    @JsonName("short_desc")
    private String short_desc;
    @JsonName("sort")
    private int sort;
    @JsonName("start_time")
    private String start_time;
    @JsonName("status")
    private int status;
    /**
     * value is a String here, unlike the int value in GoodsBean.
     */
    @JsonName("value")
    private String value;
    /**
     * Explicitly 0, which is also the int default, so an instance whose point_cost was never set
     * reads 0.
     */
    @JsonName("point_cost")
    private int point_cost = 0;

    public int getClassify_id() {
        return classify_id;
    }

    public String getCover_img() {
        return cover_img;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getIcon() {
        return icon;
    }

    public String getImage1() {
        return image1;
    }

    public String getImage2() {
        return image2;
    }

    public String getLong_desc() {
        return long_desc;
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

    public String getStart_time() {
        return start_time;
    }

    public int getStatus() {
        return status;
    }

    public String getValue() {
        return value;
    }

    public void setClassify_id(int classify_id) {
        this.classify_id = classify_id;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public void setLong_desc(String long_desc) {
        this.long_desc = long_desc;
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

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
