/*
 * Shows progress as a pie: a stroked ring plus a filled wedge that grows clockwise from the top in
 * proportion to progress / maxValue. Colours and border width come from XML attributes, with
 * built-in defaults. onMeasure makes the view a square of the smaller spec size and keeps the raw
 * sizes that onDraw uses for centre and radius. setProgress posts a redraw, so it can be called
 * off the main thread.
 */
package com.dorsalia.module.main.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.dorsalia.module.main.R
import com.dorsalia.module.main.utils.DensityUtils

class PieProgressBar @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
  enum class State {
    DOWNLOAD_BEGIN, DOWNLOADING, DOWNLOAD_FINISH, DOWNLOAD_ERROR
  }

  private val defaultOuterColor = Color.parseColor("#39B6FE")
  private val defaultInnerColor = Color.parseColor("#C6EAFF")
  /**
   * Border width in dp; init converts it to pixels as the fallback for the attribute.
   */
  private val defaultBorderWidth = 1
  private var viewWidth: Int = 0
  private var viewHeight: Int = 0
  private var progress = 0f
  private var maxValue = 100
  private var outerColor = defaultOuterColor
  private var innerColor = defaultInnerColor
  private var borderWidth = defaultBorderWidth
  private val borderPaint: Paint = Paint()
  private val fillPaint: Paint = Paint()
  @get:Synchronized
  @set:Synchronized
  var state: State = State.DOWNLOAD_BEGIN

  init {
    val ta = context.obtainStyledAttributes(attrs, R.styleable.PieProgressBar)
    outerColor = ta.getColor(R.styleable.PieProgressBar_pie_outer_color, outerColor)
    innerColor = ta.getColor(R.styleable.PieProgressBar_pie_inner_color, innerColor)
    borderWidth = ta.getDimensionPixelSize(R.styleable.PieProgressBar_pie_border_width, DensityUtils.dpToPx(borderWidth.toFloat()))
    ta.recycle()

    with(borderPaint) {
      color = outerColor
      style = Paint.Style.STROKE
      strokeCap = Paint.Cap.ROUND
      strokeWidth = borderWidth.toFloat()
    }

    with(fillPaint) {
      color = innerColor
      style = Paint.Style.FILL
    }
  }

  @SuppressLint("DrawAllocation")
  override fun onDraw(canvas: Canvas?) {
    super.onDraw(canvas)
    // Centre and radius come from the smaller stored side, matching the measured square size.
    val outerCircleRadius: Float = (minOf(viewWidth, viewHeight) / 2).toFloat()
    // Insetting by half the stroke keeps the ring inside the square: a 100 px view with a 2 px
    // border gives radius 49, stroke spanning 48 to 50. Integer division means a 3 px border
    // insets by 1.
    val realRadius = outerCircleRadius - borderWidth / 2
    canvas?.drawCircle(outerCircleRadius, outerCircleRadius, realRadius, borderPaint)
    val rectF = RectF(
        outerCircleRadius - realRadius,
        outerCircleRadius - realRadius,
        outerCircleRadius + realRadius,
        outerCircleRadius + realRadius
    )
    // With maxValue 0 only the ring is drawn.
    if (maxValue == 0) {
      return
    }
    // Example: progress 25 of 100 gives 90 degrees, a quarter wedge from 12 to 3 o'clock;
    // useCenter true closes it through the centre.
    val angle = 360 * (progress / maxValue)
    canvas?.drawArc(rectF, -90f, angle, true, fillPaint)
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    viewWidth = MeasureSpec.getSize(widthMeasureSpec)
    viewHeight = MeasureSpec.getSize(heightMeasureSpec)
    // Sizes are taken whatever the spec mode, so specs of 300 by 120 measure as 120 by 120.
    setMeasuredDimension(minOf(viewWidth, viewHeight), minOf(viewWidth, viewHeight))
  }

  /**
   * 设置最大进度值
   */
  @Synchronized
  fun setMaxValue(maxValue: Int) {
    // Doesn't redraw; the new maximum shows on the next draw, for example after setProgress.
    this.maxValue = maxValue
  }

  /**
   * 更新下载进度
   */
  @Synchronized
  fun setProgress(progress: Float) {
    this.progress = progress
    postInvalidate()
  }

}
