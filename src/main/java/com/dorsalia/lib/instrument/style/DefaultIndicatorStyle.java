/*
 * Concrete indicator style with fixed ARGB colors and sizes given in dp. Each size is converted
 * through dpToPx at the current display density.
 */
package com.dorsalia.lib.instrument.style;

import android.content.Context;

public class DefaultIndicatorStyle extends BaseIndicatorStyle {

    public DefaultIndicatorStyle(Context context) {
        super(context);
    }

    //指示器背景
    @Override
    public int getBackgroundColor() {
        return 0xcc52d0ff;
    }

    //指示器字体颜色
    @Override
    public int getTextColor() {
        return 0xffffffff;
    }

    //指示器字体大小
    @Override
    public float getTextSize() {
        // Rounds down to whole pixels before widening to float.
        return dpToPx(16);
    }

    //指示器内边距
    @Override
    public int getPadding() {
        return dpToPx(10);
    }

    @Override
    public int getItemSize() {
        return dpToPx(40);
    }

    //指示器描边的宽度
    @Override
    public int getStrokeWidth() {
        return dpToPx(3);
    }
}
