// Stand-in for the AMap location SDK's AMapLocation: a platform Location plus AMap's result code
// and address fields (which AMap's reverse geocoding would fill; here they come from the
// platform fix's extras "city", "citycode" and "adcode").
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private int errorCode;
    private String errorInfo = "";
    private String city = "";
    private String cityCode = "";
    private String adCode = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    void setError(int code, String info) {
        errorCode = code;
        errorInfo = info;
    }

    void setAddress(String city, String cityCode, String adCode) {
        this.city = city == null ? "" : city;
        this.cityCode = cityCode == null ? "" : cityCode;
        this.adCode = adCode == null ? "" : adCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }
}
