// Stand-in for the AMap location SDK's AMapLocationClient: AMap's location and address service
// is not reached. Each start reports, on the main Looper, the platform's last known fix (network,
// then GPS) with the address its extras carry, or a failed location (non-zero error code) when the
// platform has none or no permission; a one-shot request then stops.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private static final int ERROR_CODE_SERVICE_UNREACHABLE = 4;

    private static volatile boolean privacyShown;
    private static volatile boolean privacyAgreed;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyShown = isContains && isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    public void setLocationListener(AMapLocationListener locationListener) {
        listener = locationListener;
    }

    public void setLocationOption(AMapLocationClientOption locationOption) {
        if (locationOption != null) {
            option = locationOption;
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        handler.post(() -> {
            if (!started) {
                return;
            }
            if (option.isOnceLocation()) {
                started = false;
            }
            AMapLocation location = new AMapLocation("lbs");
            Location fix = lastKnownFix();
            if (fix != null) {
                location.set(fix);
                Bundle extras = fix.getExtras() == null ? new Bundle() : fix.getExtras();
                location.setAddress(extras.getString("city"), extras.getString("citycode"), extras.getString("adcode"));
            } else {
                location.setError(ERROR_CODE_SERVICE_UNREACHABLE, "location service is not reachable");
            }
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        });
    }

    private Location lastKnownFix() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            return fix != null ? fix : manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
