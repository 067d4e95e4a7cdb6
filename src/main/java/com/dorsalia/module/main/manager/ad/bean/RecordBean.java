/*
 * JSON model for one record entry, the element type of ExchangeRecordBean's data list. Unlike most
 * models here, it does not extend Bean; @Keep still guards it from shrinking. Its accessors only
 * read and write the fields.
 */
package com.dorsalia.module.main.manager.ad.bean;

import androidx.annotation.Keep;

import com.dorsalia.lib.json.annotations.JsonName;

@Keep
public class RecordBean {
    @JsonName("classify_id")
    private int classify_id;
    /**
     * create_time is a long, unlike the int fields, so values beyond the int range fit.
     */
    @JsonName("create_time")
    private long create_time;
    /**
     * exc_detail is a free string; nothing here parses it.
     */
    @JsonName("exc_detail")
    private String exc_detail;
    @JsonName("icon")
    private String icon;
    /**
     * mall_record_id is kept as a String, while mid is an int.
     */
    @JsonName("mall_record_id")
    private String mall_record_id;
    @JsonName("mid")
    private int mid;
    @JsonName("name")
    private String name;
    @JsonName("status")
    private int status;//兑换状态

    public int getClassify_id() {
        return classify_id;
    }

    public long getCreate_time() {
        return create_time;
    }

    public String getExc_detail() {
        return exc_detail;
    }

    public String getIcon() {
        return icon;
    }

    public String getMall_record_id() {
        return mall_record_id;
    }

    public int getMid() {
        return mid;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public void setClassify_id(int classify_id) {
        this.classify_id = classify_id;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setExc_detail(String exc_detail) {
        this.exc_detail = exc_detail;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setMall_record_id(String mall_record_id) {
        this.mall_record_id = mall_record_id;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
