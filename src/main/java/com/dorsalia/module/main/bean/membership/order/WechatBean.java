package com.dorsalia.module.main.bean.membership.order;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.JsonAnnotations.JsonField;

/**
 * Fields for a WeChat payment call. The JSON keys are lowercase ("appid", "partnerid"), while the
 * field names are camel case, so a rename must keep the annotation values.
 */
public class WechatBean extends Bean {

    @JsonField("appid")
    private String appId ;

    @JsonField("noncestr")
    private String noncestr ;

    /**
     * The key "package" is a Java keyword, so the field is named packageInfo.
     */
    @JsonField("package")
    private String packageInfo ;

    @JsonField("partnerid")
    private String partnerId ;

    @JsonField("prepayid")
    private String prepayId ;

    @JsonField("sign")
    private String sign ;

    /**
     * Kept as a String, and all values pass through exactly as received. timestamp is not
     * converted to a number.
     */
    @JsonField("timestamp")
    private String timestamp ;

    @JsonField("queryUrl")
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
