package com.dorsalia.lib.instrument.clock;

import android.os.SystemClock;

/**
 * Clocks of the app.
 */
public final class TimeUtils {
    private TimeUtils() {
    }

    /**
     * Monotonic milliseconds since boot; only differences between two readings mean anything.
     * TimeSample offsets are taken on this clock.
     */
    public static long now() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * Wall-clock time, corrected by NTP once a sample has arrived.
     */
    public static long currentTime() {
        return NtpTimeSync.getInstance().currentTime();
    }

    /**
     * Wall-clock time of this device.
     */
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
