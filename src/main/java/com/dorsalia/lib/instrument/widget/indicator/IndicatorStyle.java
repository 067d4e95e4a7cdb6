package com.dorsalia.lib.instrument.widget.indicator;

/**
 * Look of a page indicator: sizes in pixels, colours as ARGB ints.
 */
public interface IndicatorStyle {
    int getSpacing();

    int getPadding();

    int getPaddingHorizontal();

    int getItemSize();

    int getHeight();

    int getMarginTop();

    int getMarginBottom();

    int getGravity();

    int getElevation();

    int getBackgroundColor();

    int getTextColor();

    float getTextSize();

    int getStrokeWidth();
}
