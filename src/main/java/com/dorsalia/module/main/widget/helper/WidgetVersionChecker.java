/*
 * Decides whether large widgets are supported. It finds the one-based position of a fixed value
 * within the integer-array resource long_widget_version and compares that position with the
 * required one.
 */
package com.dorsalia.module.main.widget.helper;

import android.content.Context;

import com.dorsalia.module.main.R;

/**
 * desc   : 桌面小部件版本校验，判断是否支持大尺寸组件
 */
public class WidgetVersionChecker {

    /**
     * @param context 上下文
     * @param surfaceCode 需要的版本位置
     * @return 当前版本在版本列表中的位置是否不小于 surfaceCode
     */
    public static boolean isLongWidgetSupported (Context context, int surfaceCode) {
        int[] appVerList = context.getResources().getIntArray(R.array.long_widget_version);
        // Example: a position of 2 passes for surfaceCode 1 or 2 and fails for 3.
        return findVersionIndex(appVerList) >= surfaceCode;
    }

    // 找出当前版本在版本列表中所处的位置（从 1 开始，未找到时为 1）
    private static int findVersionIndex(int[] appVerList) {
        int currentVersion = 546000;
        int index = 0;
        for (int i = 0; i < appVerList.length; i++) {
            // An entry matches when it equals currentVersion, or when it is below it and is either
            // last or followed by a larger entry. Example: with [500000, 540000, 550000], index 1
            // matches and 2 is returned.
            if (appVerList[i] == currentVersion
                    || (appVerList[i] < currentVersion && (i == appVerList.length - 1 || appVerList[i + 1] > currentVersion))) {
                index = i;
                break;
            }
        }
        return index + 1;
    }
}
