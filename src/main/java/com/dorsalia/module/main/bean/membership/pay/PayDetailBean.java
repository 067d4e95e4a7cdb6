/*
 * Describes one payment type with a tid, a title, a pair of icons and an enable flag, and carries
 * its own list of PayPriceInfoItemDetail under "goods". It is the element type of the list in
 * PayBean. Availability is read through isPayEnable rather than a getter for enable.
 */
package com.dorsalia.module.main.bean.membership.pay;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.List;

public class PayDetailBean extends Bean {

    @JsonName("tid")
    private int tid ;

    @JsonName("title")
    private String title ;

    @JsonName("icon")
    private String icon ;

    /**
     * The field and accessors keep the key's underscore in icon_active, whereas PayTypeBean maps
     * the same key to iconActive.
     */
    @JsonName("icon_active")
    private String icon_active ;

    /**
     * enable has no getter or setter and is read only through isPayEnable.
     */
    @JsonName("enable")
    private int enable ;

    @JsonName(value = "goods" , subtypes = {PayPriceInfoItemDetail.class})
    private List<PayPriceInfoItemDetail> mList ;

    /**
     * 支付类型可用状态
     */
    private final int PAY_ENABLE = 1;

    public String getIcon() {
        return icon;
    }

    public String getIcon_active() {
        return icon_active;
    }

    public List<PayPriceInfoItemDetail> getList() {
        return mList;
    }

    public int getTid() {
        return tid;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns true only when enable equals PAY_ENABLE, which is 1. A value of 0, including the
     * default before enable is set, or any other number such as 2, returns false.
     */
    public boolean isPayEnable(){
        return enable == PAY_ENABLE ;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIcon_active(String icon_active) {
        this.icon_active = icon_active;
    }

    public void setList(List<PayPriceInfoItemDetail> list) {
        mList = list;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
