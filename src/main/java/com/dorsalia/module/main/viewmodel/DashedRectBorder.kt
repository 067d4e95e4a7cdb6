/*
 * Draws a white dashed outline around the highlight rectangle passed to the guide library's
 * highlight-drawn callback. The stroke is DensityUtils.dpToPx(2.0f) wide, with 20-unit dashes and
 * 20-unit gaps, and a new Paint is built on each call.
 */
package com.dorsalia.module.main.viewmodel

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.RectF
import com.dorsalia.module.main.utils.DensityUtils
import com.app.hubert.guide.listener.OnHighlightDrewListener

/**
 * 虚线边框
 */
internal object DashedRectBorder : OnHighlightDrewListener {
  override fun onHighlightDrew(canvas: Canvas, rect: RectF) {
    val mDashedLinePaint = Paint()
    mDashedLinePaint.color = Color.WHITE
    mDashedLinePaint.style = Paint.Style.STROKE
    mDashedLinePaint.strokeWidth = DensityUtils.dpToPx(2.0f).toFloat()
    mDashedLinePaint.pathEffect = DashPathEffect(floatArrayOf(20.0f, 20.0f), 0f)
    canvas.drawRect(rect, mDashedLinePaint)
  }
}
