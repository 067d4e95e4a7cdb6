package com.dorsalia.lib.instrument.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

/**
 * Identity of the device.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /**
     * ANDROID_ID of the device, an empty text when the system gives none.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
