// Stand-in for the AMap location SDK's AMapLocationClientOption: how a location is requested.
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationPurpose {
        SignIn
    }

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    private AMapLocationPurpose locationPurpose;
    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean onceLocation;
    private boolean onceLocationLatest;
    private boolean needAddress = true;

    public AMapLocationPurpose getLocationPurpose() {
        return locationPurpose;
    }

    public void setLocationPurpose(AMapLocationPurpose purpose) {
        locationPurpose = purpose;
    }

    public AMapLocationMode getLocationMode() {
        return locationMode;
    }

    public void setLocationMode(AMapLocationMode mode) {
        locationMode = mode;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }

    public void setOnceLocation(boolean once) {
        onceLocation = once;
    }

    public boolean isOnceLocationLatest() {
        return onceLocationLatest;
    }

    public void setOnceLocationLatest(boolean latest) {
        onceLocationLatest = latest;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    public void setNeedAddress(boolean need) {
        needAddress = need;
    }
}
