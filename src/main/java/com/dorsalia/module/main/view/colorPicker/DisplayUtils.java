/*
 * Converts dp values to whole pixels for the color picker views.
 */
package com.dorsalia.module.main.view.colorPicker;

import android.content.Context;
import android.util.TypedValue;

/**
 * Utils class for converting dp and px.
 */
final class DisplayUtils {
    static int dpToPx(Context context, float dpValue) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
        double temp = (px + 0.5);
        int pixelValue = (int) temp;
        // Rounds half up, but a positive size that would round to 0 becomes 1 px; for example, 0.3
        // px becomes 0.8, truncates to 0, and is raised to 1.
        if (pixelValue == 0 && px > 0) {
            pixelValue = 1;
        }
        return pixelValue;
    }
}
