/*
 * Draws the same white, 2 dp, 20-on/20-off dashed rectangle outline as DashedRectHighlightDrawer,
 * with its own Paint built on each call.
 */
package com.dorsalia.module.main.widget.contract

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.RectF
import com.dorsalia.module.main.utils.DensityUtils
import l.b.a.a.c.c

internal object DashedRectOutlineDrawer : c {
    override fun a(canvas: Canvas, rect: RectF) {
        val giraffePaint = Paint()
        giraffePaint.color = Color.WHITE
        // 设置为空心风格
        giraffePaint.style = Paint.Style.STROKE
        giraffePaint.strokeWidth = DensityUtils.dpToPx(2.0f)
        val effect = DashPathEffect(floatArrayOf(20.0f, 20.0f), 0f)
        giraffePaint.pathEffect = effect
        // With STROKE style only the border is painted; whatever lies inside rect stays visible.
        canvas.drawRect(rect, giraffePaint)
    }
}
