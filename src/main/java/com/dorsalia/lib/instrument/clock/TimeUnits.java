/*
 * Static helpers convert durations between milliseconds and days, hours, minutes or seconds, and
 * each one delegates to TimeUnit.convert through toMillis or fromMillis; SECOND_MILLIS holds 1000.
 */
package com.dorsalia.lib.instrument.clock;

import android.annotation.TargetApi;
import android.os.Build;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public final class TimeUnits {
    public static final long SECOND_MILLIS = TimeUnits.secondsToMillis(1);

    static {
        TimeUnits.minutesToMillis(1);
        TimeUnits.hoursToMillis(1);
        TimeUnits.daysToMillis(1);
    }

    /**
     * TimeUnit.convert saturates instead of overflowing, so converting Long.MAX_VALUE hours
     * returns Long.MAX_VALUE.
     */
    public static long toMillis(long duration, @NonNull TimeUnit from) {
        return TimeUnit.MILLISECONDS.convert(duration, from);
    }

    public static long daysToMillis(long duration) {
        return toMillis(duration, TimeUnit.DAYS);
    }

    public static long hoursToMillis(long duration) {
        return toMillis(duration, TimeUnit.HOURS);
    }

    public static long minutesToMillis(long duration) {
        return toMillis(duration, TimeUnit.MINUTES);
    }

    public static long secondsToMillis(long duration) {
        return toMillis(duration, TimeUnit.SECONDS);
    }

    /**
     * Converting to a coarser unit truncates toward zero: 90,000 ms gives 1 minute, 59,999 ms
     * gives 0 and -90,000 ms gives -1.
     */
    public static long fromMillis(long duration, @NonNull TimeUnit to) {
        return to.convert(duration, TimeUnit.MILLISECONDS);
    }

    public static long millisToDays(long duration) {
        return fromMillis(duration, TimeUnit.DAYS);
    }

    public static long millisToHours(long duration) {
        return fromMillis(duration, TimeUnit.HOURS);
    }

    public static long millisToMinutes(long duration) {
        return fromMillis(duration, TimeUnit.MINUTES);
    }

    public static long millisToSeconds(long duration) {
        return fromMillis(duration, TimeUnit.SECONDS);
    }
}
