/*
 * Draws a progress indicator on top of the base shape that super.draw paints: a horizontal bar
 * clipped to a rounded frame when the shape type is 512, otherwise a clockwise arc. The shape type
 * is carried in the inherited opacity field, which readFrom fills from the bean, copy passes to
 * the constructor, and draw and applyPreset branch on. readFrom and writeTo map a
 * ProgressLinePlugBean onto the inherited shape, shadow and outline fields and back, while the
 * fill fraction is recomputed on every draw from progressType. initLayers must run before anything
 * that sets the progress color, because it creates the drawable whose paint draw uses.
 */
package com.dorsalia.module.main.widget.ui.view.sticker

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.os.Build
import androidx.annotation.RequiresApi
import com.dorsalia.lib.instrument.clock.TimeUtils
import com.dorsalia.module.main.bean.customwallpaper.PlugLocation
import com.dorsalia.module.main.utils.PlaceholderTextUtils
import com.dorsalia.module.main.widget.data.bean.BasePlugBean
import com.dorsalia.module.main.widget.data.bean.ProgressLinePlugBean

class ProgressLineSticker : ShapeShadowSticker {

  /**
   * Degrees already applied to matrix; setRotate subtracts it to find the next delta.
   */
  private var rotation = 0f
  /**
   * Kept as a color string and parsed with Color.parseColor whenever it is set.
   */
  private var progressColor = "#FF52AEFF"
  private var progressStyle = 1
  /**
   * Used as a fraction of the bar width or of a full turn; draw replaces it on every pass.
   */
  private var progress = 0.5f
  /**
   * Key passed to PlaceholderTextUtils.getFontScale in draw to obtain the current progress.
   */
  private var progressType = 1

  /**
   * The shape type defaults to 512, the bar form.
   */
  constructor(stickerId: Long, shapeType: Int = 512) : super(
      stickerId,
      shapeType)

  /* 加载数据 */
  override fun readFrom(bean: BasePlugBean) {
    // Any other bean type fails this cast. setProgressColor writes into mProgressDrawable, so
    // initLayers must have run before this.
    bean as ProgressLinePlugBean
    isTouchable = bean.isShow
    shapeColor = bean.shapeColor
    setProgressColor(bean.progressColor)
    progress = bean.progress
    progressType = bean.progressType
    setRotate(bean.rotate)
    name = bean.appIconPath
    setAlpha(bean.alpha)
    strokeWidth = bean.shapeRadius
    blurMode = bean.shapeStyle
    shadowColor = bean.shapeShadowColor
    // opacity receives the bean's shapeType, which selects bar or ring in draw.
    opacity = bean.shapeType
    height = bean.shapeHeight
    width = bean.shapeWidth
    isShadowEnabled = bean.showShadow
    shadowSpread = bean.strokeWidth
    scale = bean.scale
    shadowDistance = bean.shadowDistance
    shadowAngle = bean.shadowDirection
    shadowRadius = bean.shapeShadowRadius
    outlineAngle = bean.shadowLightDirection
    outlineDistance = bean.shadowLightDistance
    outlineColor = bean.shapeShadowLightColor
    outlineRadius = bean.shapeLightShadowRadius
    paintStyle = bean.paintStyle
    zIndex = bean.clickType
    name = bean.appIconPath
    tag = bean.jumpAppPath
    description = bean.appName
    setProgressStyle(bean.progressStyle)
  }

  override fun copy(): ProgressLineSticker {
        // The copy gets a fresh id from the current time and its shape type from opacity.
        val stickerCopy = ProgressLineSticker(TimeUtils.currentTimeMillis(), opacity)
        stickerCopy.tag = tag
        stickerCopy.name = name
        // setRotate records the rotation on the copy; the matrix it rotates is then replaced by
        // the source matrix, so the copy ends with both the same transform and the same rotation
        // value.
        stickerCopy.setRotate(rotation)
        stickerCopy.setMatrix(matrix)
        stickerCopy.scale = scale
        stickerCopy.name = name
        stickerCopy.matrix.set(matrix)
        // shape
        stickerCopy.shapeColor = shapeColor
        stickerCopy.name = name
        stickerCopy.strokeWidth = strokeWidth
        stickerCopy.blurMode = blurMode
        stickerCopy.shadowColor = shadowColor
        stickerCopy.height = height
        stickerCopy.width = width
        stickerCopy.isShadowEnabled = isShadowEnabled
        stickerCopy.shadowSpread = shadowSpread
        stickerCopy.shadowDistance = shadowDistance
        stickerCopy.shadowRadius = shadowRadius
        stickerCopy.shadowAngle = shadowAngle
        // outline
        stickerCopy.outlineColor = outlineColor
        stickerCopy.outlineAngle = outlineAngle
        stickerCopy.outlineRadius = outlineRadius
        stickerCopy.outlineDistance = outlineDistance
        // paint style
        stickerCopy.paintStyle = paintStyle
        // progress color
        stickerCopy.progress = progress
        stickerCopy.setProgressColor(progressColor)
        // Progress type
        stickerCopy.progressType = progressType
        stickerCopy.setProgressStyle(progressStyle)
        return stickerCopy
    }

  fun getProgressStyle(): Int = progressStyle

  fun getProgressColor(): String = progressColor

  fun getProgressType(): Int = progressType

  fun getRotate(): Float = rotation

  fun setProgressType(progressType: Int) {
    this.progressType = progressType
  }

  fun setRotate(rotate: Float) {
    // Example: going from 30 to 45 degrees post-rotates only 15.
    val delta = rotate - this.rotation
    this.rotation = rotate
    val center = this.mappedCenter
    // Post-applied around the mapped center on top of the current matrix. Only the difference
    // from the previous value is applied, so the matrix and rotation stay in step.
    matrix.postRotate(delta, center.x, center.y)
    callback?.onRefresh()
  }

  fun setProgressColor(value: String) {
    this.progressColor = value
    // The parsed color becomes the drawable's first color.
    mProgressDrawable.setFirstColor(Color.parseColor(value))
    callback?.onRefresh()
  }

  fun setProgressStyle(progressStyle: Int) {
    this.progressStyle = progressStyle
    // Only stored; draw reads it to choose square or rounded ends for the bar fill.
    callback?.onRefresh()
  }

  /**
   * Created in initLayers and placed in slot 3 of layers.
   */
  private lateinit var mProgressDrawable: StickerFrameDrawable

  @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
  override fun draw(canvas: Canvas, alpha: Int, isEditSticker: Boolean) {
    // isTouchable holds the bean's isShow flag, so a hidden sticker draws nothing, base shape
    // included.
    if (!isTouchable) return
    super.draw(canvas, alpha, isEditSticker)
    // Taken fresh each frame, so a progress set by readFrom or copy is overwritten on the next
    // draw.
    progress = PlaceholderTextUtils.getFontScale(progressType)

    // save and restore bracket the matrix concat and the clip so they do not affect later drawing
    // on the canvas.
    canvas.save()
    val matrix = matrix
    canvas.concat(matrix)
    if (opacity == 512) {
      val paint = mProgressDrawable.strokePaint
      val offset = 10f
      // Example: width 600 and progress 0.5 end the fill at x 300; the right edge is width times
      // progress, not offset by bounds.left.
      val progressRect = RectF(
              bounds.left.toFloat(),
              bounds.top.toFloat(),
              width * progress,
              bounds.bottom + offset)
      // The frame reaches 10 px past the right and bottom of bounds and is clipped with corner
      // radius strokeWidth, so the fill is cut to the rounded bar outline.
      val frameRect = bounds.let {
        RectF(
                it.left.toFloat(),
                it.top.toFloat(),
                it.right + offset,
                it.bottom + offset)
      }
      val radii = floatArrayOf(
        strokeWidth.toFloat(), strokeWidth.toFloat(),
        strokeWidth.toFloat(), strokeWidth.toFloat(),
        strokeWidth.toFloat(), strokeWidth.toFloat(),
        strokeWidth.toFloat(), strokeWidth.toFloat())
      val path = Path()
      path.addRoundRect(frameRect, radii, Path.Direction.CW)
      canvas.clipPath(path)
      // 流畅类型
      if (progressStyle == 0) {
        // Style 0 draws a plain rect whose ends are shaped only by the clip; other styles also
        // round the fill's own corners with the same radius.
        canvas.drawRect(progressRect, paint)
      } else {
        canvas.drawRoundRect(
          progressRect,
          strokeWidth.toFloat(),
          strokeWidth.toFloat(),
          paint)
      }
    } else {
      val paint = mProgressDrawable.strokePaint
      // Sets the drawable's shared strokePaint, so this width and the round cap stay on it after
      // the draw.
      paint.strokeWidth = shadowSpread.toFloat() + 3f
      paint.strokeCap = Paint.Cap.ROUND
      val offset = 6f
      val progressRect = bounds.let {
        RectF(
                it.left.toFloat() + offset - 2,
                it.top.toFloat() + offset - 1,
                it.right.toFloat() + offset,
                it.bottom.toFloat() + offset)
      }
      // Starts at -90 degrees, the top, and sweeps clockwise; progress 0.25 gives a 90 degree arc
      // ending at the right.
      canvas.drawArc(progressRect, -90f, progress * 360f, false, paint)
    }
    canvas.restore()
  }

  override fun writeTo(bean: BasePlugBean) {
    // Mirrors readFrom, writing opacity back as shapeType.
    bean as ProgressLinePlugBean
    bean.id = stickerId.toString()
    bean.shapeType = opacity
    bean.progressColor = progressColor
    // Whatever the last draw computed from progressType.
    bean.progress = progress
    bean.progressType = progressType
    bean.rotate = rotation
    bean.shapeColor = shapeColor
    bean.appIconPath = name
    bean.shapeRadius = strokeWidth
    bean.shapeStyle = blurMode
    bean.shapeShadowColor = shadowColor
    bean.quickEditName = label
    bean.jumpAppPath = tag
    bean.appIconPath = name
    bean.appName = description
    // Size goes to both width/height and shapeWidth/shapeHeight, while readFrom reads only the
    // shape pair.
    bean.width = width
    bean.height = height
    bean.shapeHeight = height
    bean.shapeWidth = width
    bean.showShadow = isShadowEnabled
    bean.strokeWidth = shadowSpread
    bean.shadowDistance = shadowDistance
    bean.shapeShadowRadius = shadowRadius
    bean.shadowDirection = shadowAngle
    bean.shapeShadowLightColor = outlineColor
    bean.shadowLightDirection = outlineAngle
    bean.shapeLightShadowRadius = outlineRadius
    bean.shadowLightDistance = outlineDistance
    bean.paintStyle = paintStyle
    bean.scale = scaleFactor
    // 边界位置
    val boundingRect = this.boundingRect
    // Position is saved as the edges of boundingRect, with mappedCenter as the location.
    bean.left = boundingRect.left
    bean.right = boundingRect.right
    bean.top = boundingRect.top
    bean.bottom = boundingRect.bottom
    val rectfCenter = this.mappedCenter
    bean.location = PlugLocation(rectfCenter.x, rectfCenter.y)
    bean.progressStyle = progressStyle
    bean.resetProgressState()
  }

  override fun initLayers() {
    // The base layers are copied into a four-slot array, and slot 3 is then set to the progress
    // drawable. This needs the base to supply at most four layers, and a fourth would be
    // overwritten.
    super.initLayers()
    mProgressDrawable = StickerFrameDrawable()
    // Set only once the drawable exists, because setProgressColor writes into it.
    setProgressColor("#FF52AEFF")
    // The radius is taken once here from strokeWidth; later changes to strokeWidth do not reach
    // the drawable.
    mProgressDrawable.setRadius(strokeWidth)
    mProgressDrawable.setShadowEnabled(false)
    mProgressDrawable.updateShadow()
    val layers = Array<StickerFrameDrawable?>(4) { null }
    var i = 0
    this.layers.forEach { layers[i++] = it }
    layers[3] = mProgressDrawable
    this.layers = layers
  }

  override fun applyPreset(opacity: Int) {
    // Branches on the shape type held in opacity: 512 sets up the bar, and 1024 sets up the ring
    // drawn by the non-512 branch.
    when (opacity) {
      512 -> {
        paintStyle = 0
        width = 600
        height = 21
        // For the bar, strokeWidth is the corner radius of draw's clip and rounded fill.
        strokeWidth = 100
        setProgressColor("#ff40A7FF")
        shapeColor = "#BDFFFFFF"
        shadowRadius = 46
        shadowAngle = 315
        shadowDistance = 12
        shadowColor = "#4d000000"
        // 阴影凸凹光效
        outlineColor = "#a6ffffff"
        outlineDistance = 7
        outlineRadius = 35
        outlineAngle = 135

      }
      1024 -> {
        paintStyle = 1
        // The sticker's default width (as in the parent's square presets).
        height = width
        strokeWidth = width
        // shadowSpread sets the ring thickness in draw, so 10 plus 3 gives a 13 px stroke.
        shadowSpread = 10
        setProgressColor("#ff40A7FF")
        shapeColor = "#94FFFFFF"
        shadowRadius = 46
        shadowAngle = 315
        shadowDistance = 12
        shadowColor = "#4d000000"
        // 阴影凸凹光效
        outlineColor = "#a6ffffff"
        outlineDistance = 7
        outlineRadius = 35
        outlineAngle = 135
      }
    }
  }
}
