package com.dorsalia.module.main.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class ImeiUtils {

    /**
     * The device IMEI, "" when the device has none. Without READ_PHONE_STATE the telephony service
     * throws SecurityException, which the caller handles.
     */
    public static String getImei(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = manager.getImei();
        return imei == null ? "" : imei;
    }
}
