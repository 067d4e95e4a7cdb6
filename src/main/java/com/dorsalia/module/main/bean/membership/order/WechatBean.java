/*
 * Holds the fields of the "wx" object in NewOrderReturnBean: appid, noncestr, package, partnerid,
 * prepayid, sign and timestamp, plus a queryUrl. All are kept as Strings and returned exactly as
 * stored, with plain setters for each.
 */
package com.dorsalia.module.main.bean.membership.order;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class WechatBean extends Bean {

    /**
     * Several field names are camel case (appId, partnerId, prepayId) while their keys are lower
     * case. The annotation values, not the field names, must match the response.
     */
    @JsonName("appid")
    private String appId ;

    @JsonName("noncestr")
    private String noncestr ;

    /**
     * "package" is a Java keyword and cannot be a field name, so the field is called packageInfo
     * and the annotation supplies the key.
     */
    @JsonName("package")
    private String packageInfo ;

    @JsonName("partnerid")
    private String partnerId ;

    @JsonName("prepayid")
    private String prepayId ;

    @JsonName("sign")
    private String sign ;

    /**
     * timestamp is a String here, unlike the long timestamp in HistoryOrderDetailBean, and it is
     * not converted.
     */
    @JsonName("timestamp")
    private String timestamp ;

    /**
     * queryUrl is the only key this class shares with AliBean.
     */
    @JsonName("queryUrl")
    private String queryUrl ;

    public String getAppId() {
        return appId;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getPackageInfo() {
        return packageInfo;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getQueryUrl() {
        return queryUrl;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public void setPackageInfo(String packageInfo) {
        this.packageInfo = packageInfo;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public void setQueryUrl(String queryUrl) {
        this.queryUrl = queryUrl;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
