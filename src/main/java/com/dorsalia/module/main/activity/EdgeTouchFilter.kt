/*
 * Consumes a touch when its y lies in a band at the top or bottom of the screen whose depth is
 * half the screen width plus 10.
 */
package com.dorsalia.module.main.activity

import android.view.MotionEvent
import android.view.View
import com.dorsalia.module.main.widget.helper.display.ScreenMetrics

/**
 * 触摸点的 y 坐标落在上、下边缘区域内时消费该触摸事件（单例复用）。
 */
internal class EdgeTouchFilter : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val screenWidth = ScreenMetrics.width()
        val screenHeight = ScreenMetrics.height()
        var defaultMargin = 10f
        // Example: with width 1080 and height 1920, the limits are 550 and 1370, so y 300 or y
        // 1500 is consumed and y 900 is not.
        if (event.y < (screenWidth / 2.0f) + defaultMargin || event.y > screenHeight - (screenWidth / 2.0f) - defaultMargin) {
            return true
        }
        return false
    }

    companion object {
        val instance: EdgeTouchFilter by lazy { EdgeTouchFilter() }
    }
}
