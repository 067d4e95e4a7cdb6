/*
 * Strokes the given rectangle with a white dashed outline, building a fresh Paint on every call so
 * no paint state carries over between draws.
 */
package com.dorsalia.module.main.widget.contract

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.RectF
import com.dorsalia.module.main.utils.DensityUtils
import l.b.a.a.c.c

/**
 * 用虚线画一个矩形边框
 */
internal object DashedRectHighlightDrawer : c {
    override fun a(canvas: Canvas, rect: RectF) {
        val giraffePaint = Paint()
        giraffePaint.color = Color.WHITE
        // 设置为空心风格
        giraffePaint.style = Paint.Style.STROKE
        giraffePaint.strokeWidth = DensityUtils.dpToPx(2.0f)
        // Intervals alternate 20 px on and 20 px off, and phase 0 makes the pattern start with a
        // dash.
        val effect = DashPathEffect(floatArrayOf(20.0f, 20.0f), 0f)
        giraffePaint.pathEffect = effect
        canvas.drawRect(rect, giraffePaint)
    }
}
