/*
 * Turns a screen width into widget sizes by fixed ratios. getScreenWidth prefers the width the
 * user set in AppConfig and falls back to the display's pixel width. The first non-zero result is
 * cached in a static field for the rest of the process. Every size getter multiplies that width by
 * one ratio and truncates the product to int.
 */
package com.dorsalia.module.main.widget.helper.display;

import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig;
import com.dorsalia.module.main.manager.AppConfig;

public class WidgetDisplayMetrics {
    /**
     * 0 means not yet known. Only a non-zero width is stored, so a 0 result is looked up again on
     * the next call.
     */
    private static int cachedScreenWidth;

    /**
     * The ratios are public and non-final, so changing one changes every later result of the
     * getter that uses it.
     */
    public static float widthRatio085 = 0.85f;
    public static float widthRatio02225 = 0.2225f;
    public static float widthRatio0445 = 0.445f;
    public static float widthRatio06675 = 0.6675f;
    public static float widthRatio089 = 0.89f;
    public static float widthRatio111 = 1.11f;
    public static float widthRatio133 = 1.33f;

    private static int getScreenWidth() {
        if (cachedScreenWidth != 0) {
            return cachedScreenWidth;
        }
        int userScreenWidth = AppConfig.getInstance().getUserScreenWidth();
        if (userScreenWidth == 0) {
            userScreenWidth = BaseApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
        }
        if (userScreenWidth != 0) {
            cachedScreenWidth = userScreenWidth;
        }
        return userScreenWidth;
    }

    public static int getQuarterWidth() {
        // With a 1080-pixel width this returns 240, the following getters return 480, 720, 961,
        // 1198 and 1436, and getDefaultScaledWidth returns 918.
        return (int) (getScreenWidth() * widthRatio02225);
    }

    public static int getHalfWidth() {
        return (int) (getScreenWidth() * widthRatio0445);
    }

    public static int getTwoThirdsWidth() {
        return (int) (getScreenWidth() * widthRatio06675);
    }

    public static int getNearFullWidth() {
        return (int) (getScreenWidth() * widthRatio089);
    }

    public static int getOversizeWidth() {
        return (int) (getScreenWidth() * widthRatio111);
    }


    public static int getLargeWidth() {
        return (int) (getScreenWidth() * widthRatio133);
    }

    /**
     * desc   : 按 0.85 比例缩放的屏幕宽度
     */

    public static int getDefaultScaledWidth() {
        return (int) (getScreenWidth() * widthRatio085);
    }


    /**
     * desc   : 是否超出屏幕宽度
     * rule   : 目前规则为大于 89% 总宽度
     * @param dependentWidth 对比宽度值 需要根据尺寸比例计算
     * @return true 表示超出
     */
    public static boolean isWiderThanScreen(int dependentWidth) {
        // Compares against getNearFullWidth, so with a 1080-pixel width any value of 962 or more
        // counts as too wide.
        return dependentWidth > getNearFullWidth();
    }

    /**
     * desc   : 小部件配置合法校验，目前总是通过
     * @param diyWidgetConfig 配置参数
     * @return true 可以接受
     */
    public static boolean isValidConfig(CustomWidgetConfig diyWidgetConfig) {
        return true;
    }
}
