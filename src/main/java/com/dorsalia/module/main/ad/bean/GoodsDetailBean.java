/*
 * Holds the full detail of one goods item: the listing fields of GoodsBean plus a cover image, two
 * extra images, a long description, and start and end times. Each field maps to the JSON key in
 * its @JsonName. The class only stores values and leaves any formatting or checks to callers.
 */
package com.dorsalia.module.main.ad.bean;

import androidx.annotation.Keep;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

@Keep
public class GoodsDetailBean extends Bean {

    @JsonName("classify_id")
    private int classify_id;
    /**
     * cover_img sits beside icon as a separate image field, and both are kept as plain Strings.
     */
    @JsonName("cover_img")
    private String cover_img;
    @JsonName("short_desc")
    private String short_desc;
    /**
     * end_time and start_time are Strings stored exactly as given, with no date parsing, so
     * comparing them as times needs a parse first.
     */
    @JsonName("end_time")
    private String end_time;
    @JsonName("sort")
    private int sort;
    @JsonName("icon")
    private String icon;
    /**
     * The explicit 0 matches the int default, so a detail with no point_cost value reads as
     * costing nothing.
     */
    @JsonName("point_cost")
    private int point_cost = 0;
    @JsonName("name")
    private String name;
    @JsonName("mid")
    private int mid;
    @JsonName("long_desc")
    private String long_desc;
    @JsonName("rule")
    private int rule;
    /**
     * image1 and image2 are two separate fields, not a list, so a third image would need a new
     * field with its own accessor pair.
     */
    @JsonName("image1")
    private String image1;
    @JsonName("image2")
    private String image2;
    @JsonName("status")
    private int status;
    @JsonName("start_time")
    private String start_time;
    @JsonName("section_id")
    private int section_id;
    /**
     * A String here, unlike the int value in GoodsBean, so copying between the two needs a
     * conversion, and Integer.parseInt would throw on non-numeric text.
     */
    @JsonName("value")
    private String value;

    public int getClassify_id() {
        return classify_id;
    }

    public void setClassify_id(int classify_id) {
        this.classify_id = classify_id;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getShort_desc() {
        return short_desc;
    }

    public void setShort_desc(String short_desc) {
        this.short_desc = short_desc;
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

    public String getLong_desc() {
        return long_desc;
    }

    public void setLong_desc(String long_desc) {
        this.long_desc = long_desc;
    }

    public int getRule() {
        return rule;
    }

    public void setRule(int rule) {
        this.rule = rule;
    }

    public String getImage1() {
        return image1;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public String getImage2() {
        return image2;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public int getSection_id() {
        return section_id;
    }

    public void setSection_id(int section_id) {
        this.section_id = section_id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
