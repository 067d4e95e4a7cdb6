/*
 * Describes a text widget that renders through a WidgetTextLayerView and sizes its own box to fit
 * the rendered text. Text and paint color can come from global values held by the enclosing
 * container, and text may contain placeholders that are resolved before display, so time ticks and
 * updates re-resolve and, when needed, re-measure. Measuring in resetTextSize sets the width from
 * the longest line and the height from a centered StaticLayout, both padded and divided by the
 * scale factor. Scale arrives from containers through applyValue and from font size through
 * setTextSize, and shadow offsets are turned into paddings.
 */
package com.dorsalia.module.main.widgetv4.widget

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.dorsalia.lib.json.annotations.JsonName
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.R
import com.dorsalia.module.main.bean.customwallpaper.ThemeFontBean
import com.dorsalia.module.main.widgetv4.helper.PlaceholderTextFormatter
import com.dorsalia.module.main.widgetv4.update.WidgetConfigListener
import com.dorsalia.module.main.widgetv4.view.WidgetTextLayerView
import kotlin.math.ceil

class WidgetTextLayerProperties : WidgetPaintProperties() {
    /**
     * Reference size: a textSize equal to this gives a rescale factor of 1, and the stored default
     * is twice it.
     */
    private val baseTextSize = 10F
    /**
     * The application's theme is set before the view is built and the next initializer sets it
     * again once the view exists, so these two initializers must stay in this order.
     */
    private val textView: WidgetTextLayerView =
        WidgetTextLayerView(BaseApplication.getInstance().apply { setTheme(R.style.Theme_MaterialComponents) }, this)
    private var textPaint: Paint = textView.paint.apply {
        BaseApplication.getInstance().setTheme(R.style.ELFAppTheme)
    }

    init {
        addFlags(32)
        addFlags(64)
        addFlags(8)
        addFlags(128)
    }

    @JsonName(value = "paintColor")
    private var paintColorValue: Int = Color.parseColor("#ff000000")

    @JsonName(value = "widgetType")
    override val widgetType: String = "Text"

    @JsonName(value = "desc")
    private var descText: String = "文本"

    override var desc: String
        get() = descText
        set(value) {
            descText = value
        }

    /**
     * With hasGlobalTime true and a template without a time tag, a resolved text of the same
     * length as the shown one is swapped in without re-measuring, which keeps the current width
     * and height.
     */
    private fun resetTextSize(textSize: Float, hasGlobalTime: Boolean = false) {
        val text = PlaceholderTextFormatter.resolveText(getText())
        // 长度未变时仅替换文本，跳过重新测量
        if (hasGlobalTime && !PlaceholderTextFormatter.containsTimeTag(getText()) && (text.length == textView.text.length)) {
            Logger.logInfo("TextLayer", "resetTextSize  isForUpdate originText:${getText()} text:${text}")
            textView.setText(text, TextView.BufferType.SPANNABLE)
            return
        }
        // The view's pixel size is twice the given value, e.g. 20 gives 40 px, and the paint is
        // synced to it before measuring.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 2 * textSize)
        val paint = textView.paint
        paint.textSize = textView.textSize
        textView.setText(text, TextView.BufferType.SPANNABLE)
        Logger.logInfo("TextLayer", "resetTextSize originText:" + getText() + " text:" + text)
        val textLineList = text.split("\n")
        // Picks the index of the first longest line, since only a strictly longer line replaces
        // the current best; empty text still yields one empty line at index 0.
        val maxLen = textLineList.withIndex().fold(Int.MIN_VALUE to -1) { acc, (index, text) ->
            if (acc.first < text.length) text.length to index else acc.first to acc.second
        }.second
        val measureWidth =
            ceil(paint.measureText(if (maxLen > -1) textLineList[maxLen] else text)).toInt()
        // Box width in unscaled units: a 100 px line with 10 px padding on each side and scale
        // factor 2 gives ceil(125 / 2) = 63.
        width = ceil(
            (getScaledLeftPadding() + measureWidth + getScaledRightPadding() + 5)
                    / getScaleFactor()
        ).toInt()
        Logger.logInfo("TextLayer", "resetTextSize measureWidth:$measureWidth width:$width scaleValue:${getScaleFactor()}")
        // Both branches build the same centered layout; the builder exists only from API 23, and
        // the constructor covers older versions.
        val layout = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StaticLayout
                .Builder
                .obtain(text, 0, text.length, paint, scaledWidth)
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .build()
        } else {
            StaticLayout(text, paint, scaledWidth, Layout.Alignment.ALIGN_CENTER, 1F, 0F, false)
        }
        // Height comes from the wrapped layout height in the same way, with the same extra 5 and
        // division by the scale factor.
        height = ceil(
            (layout.height + getScaledTopPadding() + getScaledBottomPadding() + 5)
                    / getScaleFactor()
        ).toInt()
    }

    /**
     * The last factor received from a container, persisted so that later calls work out their
     * change relative to it.
     */
    @JsonName(value = "parentScale")
    private var parentScale: Float = 1f

    override fun applyValue(scaleValue: Float) {
        // Only the ratio to the previous factor is applied: going from 1.0 to 1.5 gives 1.5, then
        // from 1.5 to 3.0 gives 2.0.
        val newScale = scaleValue / parentScale
        parentScale = scaleValue
        rescale(newScale * getScaleFactor())
        setTextSize(baseTextSize * getScaleFactor(), false)
    }

    override fun applyUpdate(flags: WidgetConfigListener) {
        super.applyUpdate(flags)
        // Only templates with placeholders are re-measured, with hasGlobalTime set so the
        // same-length shortcut may apply; any error is logged and swallowed.
        runCatching {
            if (PlaceholderTextFormatter.containsPlaceholder(getText())) {
                resetTextSize(textSize, true)
            }
        }.onFailure {
            Logger.logVerbose("TextLayer", "onFailure $it")
        }
    }

    override fun getActivePaint(): Paint = textPaint

    override val view: View
    get() = textView

    @SuppressLint("Range")
    override fun resolvePaintColor(): Int =
        (resolveGlobal("paintColor", { paintColorValue }, {
            Color.parseColor(it.value.value)
        }) as Number).toInt()

    override fun setPaintColor(paintColor: Int) {
        this.paintColorValue = paintColor
        textView.setTextColor(resolvePaintColor())
    }


    @JsonName(value = "text")
    private var text: String = ""

    @JsonName(subtypes = [ThemeFontBean::class], value = "fontBean")
    private var fontBean: ThemeFontBean = ThemeFontBean()

    /**
     * A bound global text is looked up by the id stored under the text key; the local text is used
     * when there is no container, no matching entry or no value, and a stored id that is not a
     * Long makes the cast fail.
     */
    fun getText(): String =
        if (globals.containsKey("text")) {
            val container =
                findContainer()
            if (container != null) {
                (globals["text"] as Long?).let {
                    container.globalsList.firstOrNull { pair -> pair.id == it }
                }?.value?.value ?: text
            } else text
        } else text

    @JsonName(value = "textSize")
    private var textSize: Float = baseTextSize * 2

    @JsonName(value = "textSizeType")
    private var textSizeType = 1

    @JsonName(value = "textGravity")
    private var textGravity: Int = Gravity.CENTER

    /**
     * Pushes every stored attribute onto the view and ends with setTextSize, which rescales and
     * re-measures, so the box matches the restored text and font.
     */
    override fun applyLayout() {
        super.applyLayout()
        textView.apply {
            setBackgroundColor(backgroundColor)
            setText(PlaceholderTextFormatter.resolveText(this@WidgetTextLayerProperties.getText()))
            // A font file that fails to load is logged and the view keeps its current typeface.
            if (!fontBean.fontPath.isNullOrEmpty()) {
                try {
                    typeface = Typeface.createFromFile(fontBean.fontPath)
                } catch (e: Throwable) {
                    Logger.logInfo("ThemeFontBean ", e.toString())
                }
            }
            gravity = this@WidgetTextLayerProperties.textGravity
        }
        textView.setTextColor(resolvePaintColor())
        setTextSize(textSize, true)
    }

    /**
     * A positive time refreshes only the parts bound to globals; otherwise, with a shadow showing,
     * -1 forces an opaque black shadow and other values use the resolved shadow color, and without
     * a shadow both color and size are recomputed.
     */
    override fun onTimeChanged(time: Long, changed: Boolean, force: Boolean) {
        super.onTimeChanged(time, changed, force)
        if (time > 0) {
            if (globals.containsKey("paintColor")) {
                textView.setTextColor(resolvePaintColor())
            }
            if (globals.containsKey("text")) {
                resetTextSize(textSize)
            }
        } else if (isShadowVisible) {
            setShadowColor(if (time == -1L) 0xff000000.toInt() else resolveShadowColor())
        } else {
            textView.setTextColor(resolvePaintColor())
            resetTextSize(textSize)
        }
    }

    fun getFontBean(): ThemeFontBean = fontBean

    fun getTextGravity(): Int = textGravity

    fun getTextSize(): Float = textSize
    fun getTextSizeType(): Int = textSizeType


    fun setFontBean(fontBean: ThemeFontBean) {
        this.fontBean = fontBean
        // A null path falls back to the default typeface; if loading the file throws, setTextSize
        // is skipped as well and the error is only logged.
        kotlin.runCatching {
            textView.typeface =
                if (this.fontBean.fontPath == null) Typeface.DEFAULT
                else Typeface.createFromFile(this.fontBean.fontPath)
            setTextSize(textSize, true)
        }.onFailure {
            Logger.logInfo("ThemeFontBean ", it.toString())
        }
    }

    fun setText(text: String) {
        this.text = text
        resetTextSize(textSize)
    }

    fun setTextGravity(textGravity: Int) {
        this.textGravity = textGravity
        textView.gravity = textGravity
    }

    /**
     * With needRescale the widget is scaled by the ratio to the base size, e.g. 20 gives 2.0; the
     * text is re-measured in both cases.
     */
    fun setTextSize(textSize: Float, needRescale: Boolean = true) {
        this.textSize = textSize
        if (needRescale) {
            rescale(textSize / baseTextSize)
        }
        resetTextSize(textSize)
    }

    /**
     * Half of each offset becomes padding on two sides chosen by the direction in degrees; the
     * unary minus applies before the integer division, so an offset of -7 gives 3, and directions
     * above 270 or below 0 take the last branch.
     */
    override fun applyShadowOffset() {
        val (first, second) = computeShadowOffset()
        setShadowOffsetX(first)
        setShadowOffsetY(second)
        when (getShadowDirection()) {
            in 0..90 -> {
                rightPadding = getShadowOffsetX().toInt() / 2
                topPadding = -getShadowOffsetY().toInt() / 2
                Logger.logVerbose("test_offset", "rightPadding:$rightPadding" + "topPadding:$topPadding")
            }

            in 91..180 -> {
                topPadding = -getShadowOffsetY().toInt() / 2
                leftPadding = -getShadowOffsetX().toInt() / 2
                Logger.logVerbose("test_offset", "leftPadding:$leftPadding" + "topPadding:$topPadding")
            }

            in 181..270 -> {
                bottomPadding = getShadowOffsetY().toInt() / 2
                leftPadding = -getShadowOffsetX().toInt() / 2
                Logger.logVerbose("test_offset", "bottomPadding:$bottomPadding" + "leftPadding:$leftPadding")
            }

            else -> {
                rightPadding = getShadowOffsetX().toInt() / 2
                bottomPadding = getShadowOffsetY().toInt() / 2
                Logger.logVerbose("test_offset", "rightPadding:$rightPadding" + "bottomPadding:$bottomPadding")
            }
        }
    }
}
