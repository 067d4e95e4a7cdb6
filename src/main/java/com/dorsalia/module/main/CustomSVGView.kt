package com.dorsalia.module.main

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.dorsalia.lib.instrument.utils.FileExUtils
import com.dorsalia.lib.json.JsonUtils
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.bean.SvgBeanItem
import com.dorsalia.module.main.bean.SvgConfig
import com.dorsalia.module.main.view.svg.SvgPathParser

class CustomSVGView : View {

    val paint: Paint

    private val pathBounds = RectF()
    val drawRect = Rect()
    val path = Path()


    /**
     * Setting an item triggers a redraw. The path is rebuilt from the item's icon paths on every
     * onDraw.
     */
    var svgBeanItem: SvgBeanItem? = null
        set(value) {
            field = value
            invalidate()
        }

    var svgConfigString: String? = null
        set(value) {
            field = value
            // If the config fails to parse, the current item and paint color stay as they are, but
            // the view is still invalidated.
            val svgConfig = JsonUtils.readString(svgConfigString, SvgConfig::class.java)
            if (svgConfig != null) {
                // 根据配置读取json文件
                val localSvgConfigListJson = FileExUtils.readAssetText(BaseApplication.getInstance(), svgConfig.jsonName)
                val localIconList = JsonUtils.readListFromString(localSvgConfigListJson, SvgBeanItem::class.java)
                // The first item whose properties.code equals the config code is used. If nothing
                // matches, the item becomes null and onDraw draws nothing.
                val first = localIconList.firstOrNull {
                    it.properties.code == svgConfig.code
                }

                // This goes through the svgBeanItem setter, so it also invalidates.
                svgBeanItem = first

                // 设置颜色
                paint.color = Color.parseColor(svgConfig.paintColor)

            }

            invalidate()
        }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        paint = Paint()

        context.obtainStyledAttributes(attrs, R.styleable.CustomSVGView).run {
            recycle()
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.save()

        canvas?.scale(.5f, .5f)
        canvas?.translate((width / 2).toFloat(), (height / 2).toFloat())

        svgBeanItem?.run {

            // Reset is needed because addPath appends; without it every redraw would stack the
            // same paths again.
            path.reset()
            for (value in this.icon.paths) {
                path.addPath(SvgPathParser.parsePath(value))
            }

            // 获取路径的边界范围
            path.computeBounds(pathBounds, false)

            // 获取自定义View在屏幕上的矩形范围
            getDrawingRect(drawRect)

            //  找到最大值，以便等比例缩放
            val max = Math.max(pathBounds.width(), pathBounds.height())
            val min = Math.min(width, height)
            // Example: a 200x100 view and 50x40 path bounds give max 50, min 100 and scale 2, so
            // the longer path side fills the shorter view side.
            val scale = min / max

            canvas?.scale(
                scale, scale,
                drawRect.centerX().toFloat(), drawRect.centerY().toFloat()
            )

            // 移动位置,让图片路径边界范围的中心点与View范围的中心点重合
            canvas?.translate(
                (drawRect.centerX() - pathBounds.centerX()),
                (drawRect.centerY() - pathBounds.centerY())
            )

            canvas?.drawPath(path, paint)
        }


        // This matches the save above and also undoes the fixed half scale.
        canvas?.restore()
    }

}
