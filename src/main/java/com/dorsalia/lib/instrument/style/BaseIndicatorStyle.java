/*
 * Gives IndicatorStyle implementations shared defaults: zero margins and elevation, centered
 * gravity and a spacing of 5. Horizontal padding equals getPadding and height equals getItemSize,
 * which subclasses supply. The stored context serves only dpToPx, which reads its display metrics.
 */
package com.dorsalia.lib.instrument.style;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

import com.dorsalia.lib.instrument.widget.indicator.IndicatorStyle;

public abstract class BaseIndicatorStyle implements IndicatorStyle {

    private Context context;

    public BaseIndicatorStyle(Context context) {
        this.context = context;
    }

    @Override
    public int getSpacing() {
        return 5;
    }

    /**
     * 水平padding值默认与竖直padding值相同
     */
    @Override
    public int getPaddingHorizontal() {
        return getPadding();
    }

    /**
     * 高度默认与条目大小相同
     */
    @Override
    public int getHeight() {
        return getItemSize();
    }

    @Override
    public int getMarginTop() {
        return 0;
    }

    @Override
    public int getMarginBottom() {
        return 0;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getElevation() {
        return 0;
    }

    protected int dpToPx(float dp) {
        // The cast truncates: 3 dp at density 1.33 gives 3.99 and becomes 3 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
