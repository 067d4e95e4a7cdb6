/*
 * Estimates today's sunrise or sunset from latitude and longitude with approximate solar formulas.
 * It returns {hours, minutes} in a time zone rounded from the longitude, not in the device's time
 * zone.
 */
package com.dorsalia.module.main.utils;

import java.util.Calendar;

public class SunTimeCalculator {
    public static int[] calculateSunTime(double latitude, double longitude, boolean calculateSunrise) {
        double angle;
        double t = 0;
        double lat = Math.toRadians(latitude);
        Calendar date = Calendar.getInstance();
        Calendar start = Calendar.getInstance();
        // set changes only the date and keeps the current time of day, so the difference divided
        // down to days gives whole days since the reference day.
        start.set(2000, 0, 1);
        int N = (int) ((date.getTimeInMillis() - start.getTimeInMillis()) / 1000 / 60 / 60 / 24);
        int offset = SunTimeCalculator.roundToHourOffset(longitude);
        double E, L, M, SDec, SHA;
        // The hour angle starts at 180 degrees, which is midday.
        angle = 180;
        // -0.833 degrees is the usual sun altitude at rise or set, allowing for refraction and the
        // sun's radius.
        double sinA = Math.sin(Math.toRadians(-0.833));
        // t takes the new angle at the end of each pass, so a single pass is made
        do {
            double T = N + angle / 360;
            double Tdays36525 = T / 36525;
            // M is the mean anomaly and L the ecliptic longitude; epso is the tilt of the earth's
            // axis, SDec the sun's declination, and E the equation of time in degrees.
            M = Math.toRadians(357.528 + (35999.050 * Tdays36525));
            L = 280.460 + (36000.777 * Tdays36525) + (1.915 * Math.sin(M)) + (0.020 * Math.sin(2 * M));
            L = Math.toRadians(L);
            double epso = 23.4393 - (0.013 * Tdays36525);
            double epsoRad = Math.toRadians(epso);
            SDec = Math.asin(Math.sin(epsoRad) * Math.sin(L));
            E = (angle - 180) - (1.915 * Math.sin(M)) - (0.020 * Math.sin(2 * M)) + (2.466 * Math.sin(2 * L)) - (0.053 * Math.sin(4 * L));
            // At polar day or night the acos argument falls outside -1 to 1 and yields NaN; (int)
            // of NaN is 0, so the result is then {0, 0}.
            double angle2 = Math.acos(sinA - (Math.tan(lat) * Math.tan(SDec)));
            if (calculateSunrise) {
                SHA = -angle2;
            } else {
                SHA = angle2;
            }
            SHA = Math.toDegrees(SHA);
            angle = angle - E - longitude + SHA;
            t = angle;
        } while (Math.abs(t - angle) >= 0.1);
        // Degrees become hours at 15 per hour. For example, t = -30 with offset 8 gives -2 + 8 =
        // 6.0, which is {6, 0}.
        double timeUTC = t / 15 + offset;
        int hours = (int) timeUTC;
        // Minutes are truncated, so 6.75 hours becomes 6 h 45 min.
        int minutes = (int) ((timeUTC - hours) * 60);
        return new int[]{hours, minutes};
    }



    /**
     * Example: 116.4 / 15 truncates to 7 with a remainder of 11.4, which is above 7.5, so the
     * result is 8. For -80 the base is -5 and the remainder -5 stays within 7.5, so the result is
     * -5; exactly 7.5 stays at the base.
     */
    public static int roundToHourOffset(double longitude) {
        int baseHourOffset = (int) (longitude / 15d);
        double mod = longitude % 15d;
        if (Math.abs(mod) <= 7.5) {
            return baseHourOffset;
        } else {
            return baseHourOffset + (longitude > 0 ? 1 : -1);
        }
    }
}
