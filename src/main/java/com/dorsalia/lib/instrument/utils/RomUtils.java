package com.dorsalia.lib.instrument.utils;

import android.os.Build;

import java.util.Locale;

/**
 * Which vendor system the device runs, from Build.MANUFACTURER and Build.BRAND.
 */
public final class RomUtils {
    private RomUtils() {
    }

    private static boolean is(String... names) {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.ROOT);
        for (String name : names) {
            if (manufacturer.contains(name) || brand.contains(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Huawei and Honor devices (EMUI).
     */
    public static boolean isHuawei() {
        return is("huawei", "honor");
    }

    /**
     * Xiaomi and Redmi devices (MIUI).
     */
    public static boolean isMiui() {
        return is("xiaomi", "redmi");
    }

    public static boolean isOppo() {
        return is("oppo", "realme");
    }

    public static boolean isVivo() {
        return is("vivo");
    }

    /**
     * Meizu devices (Flyme).
     */
    public static boolean isMeizu() {
        return is("meizu");
    }

    public static boolean isOnePlus() {
        return is("oneplus");
    }

    /**
     * A vendor system of the list above.
     */
    public static boolean isCustomRom() {
        return isHuawei() || isMiui() || isOppo() || isVivo() || isMeizu() || isOnePlus();
    }

    /**
     * Lower-case name of the vendor system, or of the manufacturer for any other device.
     */
    public static String getRomName() {
        if (isHuawei()) return "emui";
        if (isMiui()) return "miui";
        if (isOppo()) return "coloros";
        if (isVivo()) return "funtouch";
        if (isMeizu()) return "flyme";
        if (isOnePlus()) return "oxygenos";
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
    }

    /**
     * Systems on which the app cannot tell at once that its live wallpaper was applied.
     */
    public static boolean isSpecialRom() {
        return isMiui() || isOppo() || isVivo();
    }

    /**
     * Huawei has no lock-screen or background pop-up permission of its own.
     */
    public static boolean isRestrictedRom() {
        return isHuawei();
    }

    /**
     * OPPO and OnePlus have no lock-screen or background pop-up permission of their own.
     */
    public static boolean isOtherRestrictedRom() {
        return isOppo() || isOnePlus();
    }

    /**
     * Meizu has no background pop-up permission of its own.
     */
    public static boolean isPopRestrictedRom() {
        return isMeizu();
    }

    /**
     * Systems that keep a broadcast receiver from opening another app directly, so an activity of
     * the app has to start it: Android 10 and later, and MIUI, OPPO and vivo before that.
     */
    public static boolean requiresActivityLaunch() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || isMiui() || isOppo() || isVivo();
    }
}
