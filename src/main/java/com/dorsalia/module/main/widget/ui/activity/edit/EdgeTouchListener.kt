/*
 * Decides for each touch event whether the touch is consumed, using a band built from two widget
 * display metrics.
 */
package com.dorsalia.module.main.widget.ui.activity.edit

import android.view.MotionEvent
import android.view.View
import com.dorsalia.module.main.widget.helper.display.WidgetDisplayMetrics

// Consumes touches that fall near the top or bottom edge of the area.
internal object EdgeTouchListener : View.OnTouchListener {
    /**
     * Returns false, letting the touch through, only when y lies between half the oversize value
     * plus 10 and the large value minus that half minus 10; with 100 and 500 the band is 60 to
     * 440, so y=30 is consumed and y=200 is not.
     */
    public override fun onTouch(view: View, event: MotionEvent): Boolean {
        val height: Int = WidgetDisplayMetrics.getOversizeWidth()
        val width: Int = WidgetDisplayMetrics.getLargeWidth()
        val y: Float = event.y
        var i: Float = 10f
        if (y >= height / 2.0f + i) {
            i = event.y
            if (i <= width - height / 2.0f - 10f) {
                return false
            }
        }
        return true
    }
}
