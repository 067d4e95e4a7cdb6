/*
 * Reports whether a navigation bar is shown and how tall it is. The height comes from the
 * framework dimen resource navigation_bar_height. On API 20 and later, listenNavigationBar
 * compares the window's bottom system inset with that height on every insets pass, and adjusts the
 * answer on MIUI and Vivo devices by reading system settings. On older versions it reports once,
 * right away, through ImmersionBar.
 */
package com.dorsalia.module.main.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.WindowInsets;

import com.dorsalia.lib.instrument.utils.RomUtils;

/**
 * description: 导航栏工具
 */
public class NavBarUtils {
    /**
     * Returns 0 when the context is null or the framework has no such dimen, since getIdentifier
     * yields 0 for a missing resource.
     */
    public static int getNavigationBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int height = 0;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("navigation_bar_height", "dimen", "android");
        if (id > 0) {
            height = rs.getDimensionPixelSize(id);
        }
        return height;
    }


    /**
     * 监听导航栏变化
     */
    public static void listenNavigationBar(final Activity activity, final NavBarListener listener) {
        if (activity == null) {
            return;
        }
        // Read once here, so every later insets callback compares against the same height.
        final int nbHeight = getNavigationBarHeight(activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            // Setting this listener replaces any earlier one on the decor view. It stays installed
            // and runs even when listener is null, and then does nothing.
            activity.getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets w) {
                    int bottom;
                    boolean hasNavBar = false;
                    if (w != null) {
                        bottom = w.getSystemWindowInsetBottom();
                        // 底部内边距等于导航栏高度时视为显示了导航栏
                        hasNavBar = (bottom == nbHeight);
                    } else {
                        bottom = 0;
                    }
                    if (listener != null) {
                        // An inset taller than the bar, e.g. 900 against a bar height of 126,
                        // reports hidden with the bar height. Otherwise the measured inset is
                        // passed, so 126 gives (true, 126) and 0 gives (false, 0) unless a vendor
                        // rule below forces true.
                        if (bottom > nbHeight) {
                            listener.onNavBarChanged(false, nbHeight);
                        } else {
                            // On MIUI, a zero or missing force_fsg_nav_bar setting marks the bar
                            // present even when the inset is smaller than the bar height.
                            if (RomUtils.isMiui() && hasNavigationBar(activity)) {
                                hasNavBar = true;
                            }
                            if (RomUtils.isVivo() && !isGestureNavigation(activity)) {
                                // 未开启手势导航时视为存在导航栏
                                hasNavBar = true;
                            }

                            listener.onNavBarChanged(hasNavBar, bottom);
                        }
                    }
                    return w;
                }
            });
        } else {
            // The pre-API-20 path reports a single snapshot with the resource height and never
            // updates.
            boolean hasNavBar = com.gyf.immersionbar.ImmersionBar.hasNavigationBar(activity);
            if (listener != null) {
                listener.onNavBarChanged(hasNavBar, nbHeight);
            }
        }
    }

    /**
     * 是否开启了手势导航
     */
    private static boolean isGestureNavigation(Context context) {
        // A missing setting defaults to 0, which reads as gesture navigation off.
        int result = Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on", 0);
        return result != 0;
    }

    /**
     * 判断是否存在导航栏
     */
    public static boolean hasNavigationBar(Activity activity) {
        // Below API 17 a bar is assumed. Otherwise a missing or zero force_fsg_nav_bar value means
        // a bar is present.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return true;
        } else {
            int forceFsgNavBar = Settings.Global.getInt(activity.getContentResolver(), "force_fsg_nav_bar", 0);
            return forceFsgNavBar == 0;
        }
    }


    /**
     * The height in pixels is either the resource height or the measured bottom inset, depending
     * on which branch made the call.
     */
    public interface NavBarListener {
        /**
         * 当导航栏变化时回调
         *
         * @param show              是否显示
         * @param navigationBarHeight 导航栏高度
         */
        void onNavBarChanged(boolean show, int navigationBarHeight);
    }
}
