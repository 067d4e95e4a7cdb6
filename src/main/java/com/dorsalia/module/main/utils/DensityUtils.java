/*
 * Converts dp and sp sizes to whole pixels, using the display metrics of the application
 * resources.
 */
package com.dorsalia.module.main.utils;

public class DensityUtils {

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(float dpValue) {
        final float scale = com.dorsalia.module.common.app.BaseApplication.getInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 21dp at
        // density 2.625 is 55.125 + 0.5, giving 55.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 sp 的单位 转成为 px(像素)
     */
    public static int spToPx(float spValue) {
        final float fontScale = com.dorsalia.module.common.app.BaseApplication.getInstance().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
