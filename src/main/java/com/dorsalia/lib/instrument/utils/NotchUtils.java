/*
 * Decides whether the screen has a notch and uses the answer to choose whether an activity goes
 * full screen. hasNotch combines a platform check with three vendor-specific probes, each of which
 * returns false on any exception instead of throwing. enterFullScreenIfNoNotch calls it and
 * removes the title and sets the full-screen flag only when no notch is found.
 */
package com.dorsalia.lib.instrument.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class NotchUtils {

    /**
     * 判断 华为
     */
    private static boolean hasHuaweiNotch(Context context) {
        boolean hasNotchAtHuawei = false;
        try {
            // The vendor helper class is loaded through the context's class loader and its method
            // is called by reflection. A missing class or method, or a failing call, is logged and
            // leaves the result false.
            ClassLoader cl = context.getClassLoader();
            Class<?> HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            hasNotchAtHuawei = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("test", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "hasNotchInScreen Exception");
        }
        return hasNotchAtHuawei;
    }

    /**
     * 判断 欧珀
     */
    private static boolean hasOppoNotch(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            return pm.hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 判断 维沃
     */
    private static boolean hasVivoNotch(Context context) {
        boolean ret = false;
        try {
            // Looks up the vendor feature class by reflection and passes the flag argument
            // unchanged to its feature query. Any failure is printed and leaves the result false.
            ClassLoader classLoader = context.getClassLoader();
            Class<?> FtFeature = classLoader.loadClass("android.util.FtFeature");
            Method method = FtFeature.getMethod("isFeatureSupport", int.class);
            ret = (boolean) method.invoke(FtFeature, 0x00000020);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 判断是否有刘海
     *
     * @param context Context
     * @return true，表示有刘海
     */
    public static boolean hasNotch(Context context) {
        // From Q onward the display's cutout is probed; P, which has no display probe, counts as
        // notched. Vendor checks then run in order, stopping at the first true.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                        ? ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getCutout() != null
                        : Build.VERSION.SDK_INT == Build.VERSION_CODES.P)
                || hasHuaweiNotch(context)
                || hasOppoNotch(context)
                || hasVivoNotch(context)
                ;
    }

    public static void enterFullScreenIfNoNotch(Activity activity) {
        try {
            if (hasNotch(activity)) {
                return;
            }

            // requestWindowFeature must come before the activity's content is set. A later call
            // throws, and the catch below swallows it, so the window flags are then left
            // unchanged.
            activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
