package com.dorsalia.lib.instrument.clock;

import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Clocks of the app.
 */
public final class TimeUtils {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * Wall-clock time at which this process first used the class.
     */
    private static final long BASE_TIME = System.currentTimeMillis();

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

    public static long currentSeconds() {
        return currentTimeMillis() / 1000;
    }

    /**
     * Seconds of the wall clock, as text.
     */
    public static String currentTimestamp() {
        return String.valueOf(currentSeconds());
    }

    /**
     * Milliseconds of the wall clock, as text; used to make file names unique.
     */
    public static String timestamp() {
        return String.valueOf(currentTimeMillis());
    }

    /**
     * Wall-clock time at which this process started using the clock.
     */
    public static long getBaseTime() {
        return BASE_TIME;
    }

    /**
     * Local calendar day of a wall-clock time, counted from 1970-01-01.
     */
    public static long dayOf(long timeMillis) {
        return (timeMillis + TimeZone.getDefault().getOffset(timeMillis)) / DAY_MILLIS;
    }

    /**
     * Today's local calendar day, counted from 1970-01-01.
     */
    public static long currentDay() {
        return dayOf(currentTimeMillis());
    }

    /**
     * Wall-clock time of the coming local midnight.
     */
    public static long getTomorrowZeroTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }

    /**
     * Night runs from 18:00 to 06:00 local time.
     */
    public static boolean isNight() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hour >= 18 || hour < 6;
    }

    /**
     * False once NTP has shown the device clock to be off by more than a minute.
     */
    public static boolean isSystemTimeCorrect() {
        NtpTimeSync sync = NtpTimeSync.getInstance();
        return !sync.isSynced() || Math.abs(sync.currentTime() - System.currentTimeMillis()) <= 60 * 1000;
    }

    public static String format(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }

    /**
     * yyyy-MM-dd
     */
    public static String formatDate(long timeMillis) {
        return format(timeMillis, "yyyy-MM-dd");
    }

    /**
     * yyyy-MM-dd HH:mm
     */
    public static String formatTime(long timeMillis) {
        return format(timeMillis, "yyyy-MM-dd HH:mm");
    }

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static String formatTimestamp(long timeMillis) {
        return format(timeMillis, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * HH:mm of the wall clock now.
     */
    public static String getCurrentTimeText() {
        return format(currentTimeMillis(), "HH:mm");
    }

    /**
     * A play position or length in milliseconds as m:ss, or h:mm:ss from an hour on.
     */
    public static String formatDuration(long durationMillis) {
        long seconds = Math.max(0, durationMillis) / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Time left until the target as "N天 HH:mm:ss"; a past target gives zero.
     */
    public static String formatCountdown(long targetMillis) {
        long seconds = Math.max(0, targetMillis - currentTimeMillis()) / 1000;
        return String.format(Locale.US, "%d天 %02d:%02d:%02d",
                seconds / 86400, seconds / 3600 % 24, seconds / 60 % 60, seconds % 60);
    }
}
