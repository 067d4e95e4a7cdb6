/*
 * Describes one exchange record, read as an element of the data list in ExchangeRecordBean. Unlike
 * most classes here, it does not extend Bean.
 */
package com.dorsalia.module.main.ad.bean;

import androidx.annotation.Keep;

import com.dorsalia.lib.json.annotations.JsonName;

@Keep
public class RecordBean {

    /**
     * status is a bare int, and this class defines no named values for it.
     */
    @JsonName("status")
    private int status;
    @JsonName("classify_id")
    private int classify_id;
    /**
     * mall_record_id is a String while mid and classify_id are ints, so it is kept exactly as
     * received.
     */
    @JsonName("mall_record_id")
    private String mall_record_id;
    @JsonName("icon")
    private String icon;
    @JsonName("name")
    private String name;
    /**
     * create_time is a long, wide enough for values past the int range, and no unit or conversion
     * is applied here.
     */
    @JsonName("create_time")
    private long create_time;
    /**
     * exc_detail is stored as a single String, and any structure inside it is left for callers to
     * read.
     */
    @JsonName("exc_detail")
    private String exc_detail;
    @JsonName("mid")
    private int mid;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getClassify_id() {
        return classify_id;
    }

    public void setClassify_id(int classify_id) {
        this.classify_id = classify_id;
    }

    public String getMall_record_id() {
        return mall_record_id;
    }

    public void setMall_record_id(String mall_record_id) {
        this.mall_record_id = mall_record_id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getExc_detail() {
        return exc_detail;
    }

    public void setExc_detail(String exc_detail) {
        this.exc_detail = exc_detail;
    }

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }
}
