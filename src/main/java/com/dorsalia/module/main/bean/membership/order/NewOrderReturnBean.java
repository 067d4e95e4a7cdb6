/*
 * Result of creating an order. It holds a payType string and a payTypeId, plus a nested WechatBean
 * under "wx" and an AliBean under "ali". Each nested bean's getter returns the field as stored, so
 * either may be null and callers check it before use.
 */
package com.dorsalia.module.main.bean.membership.order;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class NewOrderReturnBean extends Bean {

    @JsonName("payType")
    private String payType ;

    @JsonName("payTypeId")
    private int payTypeId ;

    /**
     * subtypes names the class to build for the nested object under this key. The same applies to
     * "ali" below.
     */
    @JsonName(value = "wx", subtypes = {WechatBean.class})
    private WechatBean mWechatBean ;

    @JsonName(value = "ali" , subtypes = {AliBean.class})
    private AliBean mAliBean ;


    public AliBean getAliBean() {
        return mAliBean;
    }

    public String getPayType() {
        return payType;
    }

    public int getPayTypeId() {
        return payTypeId;
    }

    public WechatBean getWechatBean() {
        return mWechatBean;
    }

    public void setAliBean(AliBean aliBean) {
        mAliBean = aliBean;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPayTypeId(int payTypeId) {
        this.payTypeId = payTypeId;
    }

    public void setWechatBean(WechatBean wechatBean) {
        mWechatBean = wechatBean;
    }
}
