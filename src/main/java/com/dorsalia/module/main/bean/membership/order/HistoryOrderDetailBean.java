/*
 * Describes one entry of an order history, serving as the element type of the "list" in
 * HistoryOrderListBean. Each field is bound to the JSON key in its annotation and is passed
 * unchanged through its getter and setter. Times come in pairs, with createTime, startTime and
 * endTime as longs beside createDate, startDate and endDate as Strings. Nothing here derives one
 * member of a pair from the other, so both must arrive in the data. Only getMsg replaces a null
 * value, returning an empty string instead.
 */
package com.dorsalia.module.main.bean.membership.order;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class HistoryOrderDetailBean extends Bean {

    /**
     * The key, field and accessors all use the spelling "tranceNo". The annotation value is what
     * ties the field to the response.
     */
    @JsonName("tranceNo")
    private String tranceNo ;

    /**
     * type and status are ints that start at 0, the Java default, until they are set. typeString
     * is a separate text field and is not derived from type here.
     */
    @JsonName("type")
    private int type ;

    @JsonName("status")
    private int status ;

    @JsonName("title")
    private String title ;

    /**
     * amount is stored as a String, so any numeric parsing or arithmetic is left to the caller.
     */
    @JsonName("amount")
    private String amount ;

    @JsonName("flag")
    private String flag ;

    @JsonName("desc")
    private String desc ;

    @JsonName("msg")
    private String msg ;

    /**
     * timestamp, createTime, startTime and endTime are longs, and this class fixes no unit for
     * them.
     */
    @JsonName("timestamp")
    private long timestamp ;

    @JsonName("createTime")
    private long createTime ;

    @JsonName("createDate")
    private String createDate ;

    @JsonName("startTime")
    private long startTime ;

    @JsonName("startDate")
    private String startDate ;

    @JsonName("endTime")
    private long endTime ;

    @JsonName("endDate")
    private String endDate ;

    @JsonName("typeString")
    private String typeString ;

    @JsonName("content")
    private String content ;

    public String getAmount() {
        return amount;
    }

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDesc() {
        return desc;
    }

    public String getEndDate() {
        return endDate;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getFlag() {
        return flag;
    }

    /**
     * Returns "" when msg is null, so it can be shown directly. Every other String getter here may
     * return null for a field that was never set.
     */
    public String getMsg() {
        return msg == null ? "" : msg;
    }

    public String getStartDate() {
        return startDate;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    public String getTranceNo() {
        return tranceNo;
    }

    public int getType() {
        return type;
    }

    public String getTypeString() {
        return typeString;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTranceNo(String tranceNo) {
        this.tranceNo = tranceNo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeString(String typeString) {
        this.typeString = typeString;
    }
}
