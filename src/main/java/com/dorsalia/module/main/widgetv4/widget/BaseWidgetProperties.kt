/*
 * Holds the serialized layout and appearance properties of one widget layer and pushes each change
 * straight onto the layer's Android view. Sizes, margins and paddings are stored unscaled and
 * multiplied by scaleFactor in scaleSize whenever they reach the view, so rescale and applyLayout
 * can rebuild every layout value from the stored fields. Rotation can be a fixed angle, a
 * clock-hand angle refreshed from onTimeChanged, or a value bound through the globals map to the
 * nearest GlobalsManager ancestor found by walking parent links. Subclasses supply the view, type
 * string and value handling, and the companion maps type strings to view and property class pairs.
 */
package com.dorsalia.module.main.widgetv4.widget

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.collection.ArrayMap
import com.dorsalia.lib.instrument.bean.Bean
import com.dorsalia.lib.instrument.utils.NumberFormatUtils
import com.dorsalia.lib.json.annotations.JsonName
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.widgetv4.helper.PlaceholderTextFormatter
import com.dorsalia.module.main.widgetv4.helper.TouchEvent
import com.dorsalia.module.main.widgetv4.helper.TouchEventAction
import com.dorsalia.module.main.widgetv4.helper.TouchEventType
import com.dorsalia.module.main.widgetv4.update.WidgetConfigListener
import com.dorsalia.module.main.widgetv4.view.WidgetIconLayerView
import com.dorsalia.module.main.widgetv4.view.WidgetImageLayerView
import com.dorsalia.module.main.widgetv4.view.WidgetKomponentLayerContainerView
import com.dorsalia.module.main.widgetv4.view.WidgetOverlapLayerContainerView
import com.dorsalia.module.main.widgetv4.view.WidgetProgressLayerView
import com.dorsalia.module.main.widgetv4.view.WidgetRootLayerContainerView
import com.dorsalia.module.main.widgetv4.view.WidgetShapeLayerView
import com.dorsalia.module.main.widgetv4.view.WidgetStackLayerContainerView
import com.dorsalia.module.main.widgetv4.view.WidgetTextLayerView
import com.dorsalia.module.main.widgetv4.view.WidgetTouchController
import kotlin.math.roundToInt

abstract class BaseWidgetProperties : Bean() {
    /**
     * Bit set read with hasFlags and changed by subclasses through addFlags and removeFlags;
     * FLAG_TOUCH_EVENT is set from construction.
     */
    private var flags = FLAG_TOUCH_EVENT

    var parent: BaseWidgetProperties? = null
    var layerIndex = 0
    var layerOrder = 0
    var timestamp = 0L
    var anchorX = 0
    var anchorY = 0

    /**
     * Maps a property name to a global id; resolveGlobal looks the id up in the container and
     * drops the entry when the container no longer knows it.
     */
    @JsonName(subtypes = [ArrayMap::class], value = "internal_globals")
    val globals = ArrayMap<String, Long>()

    /**
     * Serialized under "id" and exposed through id, so each instance defaults to its creation time
     * in milliseconds.
     */
    @JsonName("id")
    private var createdAt = System.currentTimeMillis()

    @JsonName("title")
    var title = ""

    @JsonName("desc")
    open var desc = ""

    @JsonName("isMoveEnable")
    private var moveEnabled = false

    @JsonName("width")
    open var width = -2
        set(value) {
            // Values below -2 are clamped to -2; -1 and -2 pass through scaleSize unscaled,
            // matching the MATCH_PARENT and WRAP_CONTENT layout constants. Example: width 100 at
            // scaleFactor 1.5 gives 150 on the view, while -5 is stored and applied as -2.
            field = if (value > -2) value else -2
            val layoutParams = marginParams
            layoutParams.width = scaleSize(field, true)
            view.layoutParams = layoutParams
        }

    @JsonName("height")
    open var height = -2
        set(value) {
            // Same clamping and scaling as width; the padding setters also change height by their
            // delta for non-container layers.
            field = if (value > -2) value else -2
            val layoutParams = marginParams
            layoutParams.height = scaleSize(field, true)
            view.layoutParams = layoutParams
        }

    @JsonName("rotationValue")
    private var rotationValue = 0

    @JsonName("rotationRadius")
    private var rotationRadius = 0

    /**
     * Multiplier applied by scaleSize to every size, margin and padding; setInheritedScale only
     * stores it, while rescale stores it and relayouts.
     */
    private var scaleFactor = 1f

    @JsonName("alpha")
    var alpha = 255
        private set

    @JsonName(subtypes = [TouchEvent::class], value = "touchEvent")
    val touchEvent = TouchEvent()

    private var highlighted = false
    private var selected = false
    val rect: Rect = Rect()
    val paint = Paint()
    var scaleBase = 1f
    abstract val widgetType: String

    abstract fun applyValue(value: Float)
    abstract val view: View

    val id: Long
        get() = createdAt

    @JsonName("bottomMargin")
    var bottomMargin = 0
        set(marginBottom) {
            // Each margin setter keeps the unscaled value and reassigns layoutParams to the view
            // so the scaled margin takes effect in the next layout pass.
            field = marginBottom
            val layoutParams = marginParams
            layoutParams.bottomMargin = scaleSize(field)
            view.layoutParams = layoutParams
        }

    open fun getScaledBottomMargin(): Int {
        return scaleSize(bottomMargin)
    }

    @JsonName("bottomPadding")
    var bottomPadding = 0
        set(paddingBottom) {
            // The previous padding is needed to grow or shrink height by the difference, keeping
            // the content area the same for non-container layers. Example: topPadding 4 to 10 with
            // height 50 gives height 56.
            val origin = field
            field = paddingBottom
            if (!isLayerContainer) {
                height += paddingBottom - origin
            }
            // All four paddings are re-sent because setPadding has no single-side form; the other
            // three are read from their stored values.
            view.setPadding(
                getScaledLeftPadding(),
                getScaledTopPadding(),
                getScaledRightPadding(),
                scaleSize(field)
            )
        }

    open fun getScaledBottomPadding(): Int {
        return scaleSize(bottomPadding)
    }

    @JsonName("leftMargin")
    var leftMargin = 0
        set(marginLeft) {
            field = marginLeft
            val layoutParams = marginParams
            layoutParams.leftMargin = scaleSize(field)
            view.layoutParams = layoutParams
        }

    open fun getScaledLeftMargin(): Int {
        return scaleSize(leftMargin)
    }

    @JsonName("leftPadding")
    var leftPadding = 0
        set(paddingLeft) {
            // Same delta rule as the vertical paddings, applied to width; containers keep their
            // size.
            val origin = field
            field = paddingLeft
            if (!isLayerContainer) {
                width += paddingLeft - origin
            }
            view.setPadding(
                scaleSize(field),
                getScaledTopPadding(),
                getScaledRightPadding(),
                getScaledBottomPadding()
            )
        }

    open fun getScaledLeftPadding(): Int {
        return scaleSize(leftPadding)
    }

    @JsonName("rightMargin")
    var rightMargin = 0
        set(marginRight) {
            field = marginRight
            val layoutParams = marginParams
            layoutParams.rightMargin = scaleSize(field)
            view.layoutParams = layoutParams
        }

    open fun getScaledRightMargin(): Int {
        return scaleSize(rightMargin)
    }

    @JsonName("rightPadding")
    var rightPadding = 0
        set(paddingRight) {
            val origin = field
            field = paddingRight
            if (!isLayerContainer) {
                width += paddingRight - origin
            }
            view.setPadding(
                getScaledLeftPadding(),
                getScaledTopPadding(),
                scaleSize(field),
                getScaledBottomPadding()
            )
        }

    open fun getScaledRightPadding(): Int {
        return scaleSize(rightPadding)
    }

    @JsonName("topMargin")
    var topMargin = 0
        set(marginTop) {
            field = marginTop
            val layoutParams = marginParams
            layoutParams.topMargin = scaleSize(field)
            view.layoutParams = layoutParams
        }

    open fun getScaledTopMargin(): Int {
        return scaleSize(topMargin)
    }

    @JsonName("topPadding")
    var topPadding = 0
        set(paddingTop) {
            val origin = field
            field = paddingTop
            if (!isLayerContainer) {
                height += paddingTop - origin
            }
            view.setPadding(
                getScaledLeftPadding(),
                scaleSize(field),
                getScaledRightPadding(),
                getScaledBottomPadding()
            )
        }

    open fun getScaledTopPadding(): Int {
        return scaleSize(topPadding)
    }

    @JsonName("rotation")
    var rotation = 0f
        get() = resolveGlobal("rotation", { field }, { it.value.value.toFloat() })
        set(rotation) {
            // Containers ignore rotation changes, so the field stays at its previous value for
            // them.
            if (!isLayerContainer) {
                field = rotation
                view.rotation = computeRotation()
            }
        }

    fun getRotationValue(): Int {
        return rotationValue
    }

    fun setRotationValue(rotationValue: Int) {
        if (!isLayerContainer) {
            // Kept within -359..359; 450 becomes 90 and -370 becomes -10.
            this.rotationValue = rotationValue % 360
            view.rotation = computeRotation()
        }
    }

    // -1 keeps the fixed value, -2/-3/-4 follow the hour, minute and second hands of a clock
    fun computeRotation(): Float {
        // Reads rotation through its getter, so a bound global can select the mode. Example for -2
        // at 15:30 with rotationValue 0: 15 % 12 = 3 gives 90, plus 30 / 60 * 30 = 15, so 105
        // degrees. For -3 at minute 15 the angle is 90. Any value other than 0 and -1..-4 is used
        // directly as degrees.
        val rotationVal = rotation
        return when (rotationVal) {
            0f -> {
                0f
            }
            -1f -> rotationValue.toFloat()
            -2f -> {
                val x = PlaceholderTextFormatter.hour24
                val y = PlaceholderTextFormatter.getMinute()
                rotationValue + (x % 12f / 12 * 360f + y / 60f * 30f)
            }
            -3f -> {
                val y = PlaceholderTextFormatter.getMinute()
                rotationValue + y / 60f * 360f
            }
            -4f -> {
                val second = PlaceholderTextFormatter.getSecond()
                rotationValue + second / 60f * 360f
            }
            else -> {
                rotation
            }
        }
    }

    fun getRotationRadius(): Int {
        return rotationRadius
    }

    fun setRotationRadius(rotationRadius: Int) {
        this.rotationRadius = rotationRadius
        if (rotationRadius == 0) {
            view.pivotX = 0f
            view.pivotY = 0f
        }
        // The pivot sits at the horizontal centre and rotationRadius below the vertical centre,
        // and the view is shifted up by the radius, so rotating swings it around that point.
        // Example: scaledHeight 100 and radius 20 give pivotY 70 and translationY -20.
        view.pivotX = scaledWidth / 2f
        view.pivotY = scaledHeight / 2f + rotationRadius
        view.translationY = -rotationRadius.toFloat()
    }

    @JsonName("backgroundColor")
    var backgroundColor = 0
        set(color) {
            field = color
            view.setBackgroundColor(color)
        }

    @JsonName("layoutGravity")
    open var layoutGravity = Gravity.CENTER
        set(gravity) {
            field = gravity
            // Children of a stack container carry plain MarginLayoutParams (see marginParams), so
            // the FrameLayout cast below would fail for them; the value is only stored.
            if (parent is WidgetStackLayerContainerProperties) {
                return
            }
            val layoutParams = marginParams as FrameLayout.LayoutParams
            layoutParams.gravity = field
            view.layoutParams = layoutParams
        }

    /**
     * Passes true so -1 and -2 come back unscaled as layout constants.
     */
    open val scaledHeight: Int
        get() = scaleSize(height, true)

    open val scaledWidth: Int
        get() = scaleSize(width, true)

    fun getScaleFactor(): Float {
        return scaleFactor
    }

    /**
     * Does not touch the view; rescale or applyLayout must follow for the new scale to show.
     */
    fun setInheritedScale(scale: Float) {
        scaleFactor = scale
    }

    open var isSelected: Boolean
        get() = selected
        set(selected) {
            // Invalidating makes the view redraw with the new state; nothing is laid out again.
            this.selected = selected
            view.invalidate()
        }

    var isHighlighted: Boolean
        get() = highlighted
        set(isTmpSelected) {
            highlighted = isTmpSelected
            view.invalidate()
        }

    val isFixed: Boolean
        get() = false

    /**
     * Configures the shared paint as an anti-aliased blue outline three pixels wide.
     */
    init {
        paint.color = Color.BLUE
        paint.style = Paint.Style.STROKE
        paint.isAntiAlias = true
        paint.strokeWidth = 3.0f
        ArrayList<TouchEvent>()
    }

    var isMoveEnabled: Boolean
        get() = moveEnabled
        set(moveEnabled) {
            this.moveEnabled = moveEnabled
        }
    /**
     * Creates layout params lazily on first access: FrameLayout params with layoutGravity for the
     * root view and for layers outside a stack container, plain margin params inside one. Params
     * already set on the view are returned as they are and must be MarginLayoutParams.
     */
    val marginParams: ViewGroup.MarginLayoutParams
        get() {
            if (view.layoutParams == null) {
                if (view is WidgetRootLayerContainerView) {
                    view.layoutParams =
                        FrameLayout.LayoutParams(scaledWidth, scaledHeight, layoutGravity)
                } else if (parent is WidgetStackLayerContainerProperties) {
                    view.layoutParams =
                        ViewGroup.MarginLayoutParams(scaledWidth, scaledHeight)
                } else {
                    view.layoutParams =
                        FrameLayout.LayoutParams(scaledWidth, scaledHeight, layoutGravity)
                }
            }
            return view.layoutParams as ViewGroup.MarginLayoutParams
        }

    /**
     * With no entry for property the default is used. With an entry but no GlobalsManager
     * ancestor, the default is used and the entry kept. When the container has no global for the
     * stored id, the entry is removed and the default used. Otherwise provider maps the found
     * GlobalsItem.
     */
    fun <T> resolveGlobal(property: String, defaultValue: () -> T, provider: (GlobalsItem) -> T): T {
        return if (!globals.containsKey(property)) {
            defaultValue()
        } else {
            // The double-bang is covered by the containsKey check above.
            findContainer()?.let { layerContainer ->
                val value = layerContainer.findGlobal(globals[property]!!)
                value?.let { provider(it) } ?: run {
                    globals.remove(property)
                    defaultValue()
                }
            } ?: defaultValue()
        }
    }

    fun findContainer(): GlobalsManager? {
        // Starts at this instance, so a layer that is itself a GlobalsManager resolves its own
        // globals.
        var parent: BaseWidgetProperties? = this
        while (parent != null) {
            if (parent is GlobalsManager) {
                return parent
            }
            parent = parent.parent
        }
        return null
    }

    /**
     * Decided by type string; these layers keep their size when padding changes and ignore
     * rotation.
     */
    private val isLayerContainer: Boolean
        get() = widgetType == "KomponentLayer" || widgetType == "StackLayerContainer" ||
                widgetType == "OverlapLayerContainer" ||
                widgetType == "RootLayerContainer"

    /**
     * Both type and action must differ from NONE.
     */
    fun hasTouchEvent(): Boolean {
        return touchEvent.type != TouchEventType.NONE &&
                touchEvent.action != TouchEventAction.NONE
    }

    open fun onTimeChanged(timeInMillis: Long, is24H: Boolean, isMaxRefreshRate: Boolean) {
        // A non-positive time forces a full refresh of rotation and pivot; otherwise rotation is
        // recomputed only when it is bound to a global, and the clock modes of computeRotation are
        // not refreshed here.
        if (timeInMillis <= 0L) {
            view.rotation = computeRotation()
            setRotationRadius(rotationRadius)
        } else if (globals.containsKey("rotation")) {
            view.rotation = computeRotation()
        }
    }

    open fun applyUpdate(type: WidgetConfigListener) {
        // The type argument is not read; any update re-derives rotation and the pivot.
        view.rotation = computeRotation()
        setRotationRadius(rotationRadius)
    }

    fun onStateChanged(isSleeping: Boolean) {}

    open fun notifyParent() {
        (parent as? IContainerLayerOperate)?.removeChild(this@BaseWidgetProperties)
    }

    open fun applyLayout() {
        // Rebuilds every view property from the stored unscaled fields: layout params first, then
        // rotation and pivot, then padding.
        val layoutParams = marginParams
        if (layoutParams is FrameLayout.LayoutParams) {
            layoutParams.gravity = layoutGravity
        }
        layoutParams.width = scaledWidth
        layoutParams.height = scaledHeight
        layoutParams.leftMargin = getScaledLeftMargin()
        layoutParams.topMargin = getScaledTopMargin()
        layoutParams.rightMargin = getScaledRightMargin()
        layoutParams.bottomMargin = getScaledBottomMargin()
        view.layoutParams = layoutParams
        view.rotation = computeRotation()
        setRotationRadius(rotationRadius)
        view.setPadding(
            getScaledLeftPadding(),
            getScaledTopPadding(),
            getScaledRightPadding(),
            getScaledBottomPadding()
        )
    }

    fun rescale(scaleFloat: Float) {
        Logger.logVerbose("scaleValue->", "widgetType:$widgetType scaleFloat:$scaleFloat")
        // Same steps as applyLayout after replacing scaleFactor, so the new scale reaches every
        // size, margin and padding at once.
        scaleFactor = scaleFloat
        val layoutParams = marginParams
        if (layoutParams is FrameLayout.LayoutParams) {
            layoutParams.gravity = layoutGravity
        }
        layoutParams.width = scaledWidth
        layoutParams.height = scaledHeight
        layoutParams.leftMargin = getScaledLeftMargin()
        layoutParams.topMargin = getScaledTopMargin()
        layoutParams.rightMargin = getScaledRightMargin()
        layoutParams.bottomMargin = getScaledBottomMargin()
        view.layoutParams = layoutParams
        view.rotation = computeRotation()
        setRotationRadius(rotationRadius)
        view.setPadding(
            getScaledLeftPadding(),
            getScaledTopPadding(),
            getScaledRightPadding(),
            getScaledBottomPadding()
        )
    }

    private fun scaleSize(originValue: Int, max: Boolean = false): Int {
        // Only sizes pass max = true; negative margins and paddings are scaled like any other
        // value. Example: width -2 stays -2, while margin -10 at 1.5 becomes -15.
        return if (max && originValue < 0) {
            originValue
        } else NumberFormatUtils.formatDecimal(
            2,
            originValue.toFloat() * scaleFactor
        ).toFloat().roundToInt()
    }

    protected fun addFlags(flags: Int) {
        this.flags = this.flags or flags
    }

    protected fun removeFlags(flags: Int) {
        this.flags = this.flags and flags.inv()
    }

    fun hasFlags(flags: Int): Boolean {
        // True only when every requested bit is set; a mask of 0 is always true.
        return (this.flags and flags) == flags
    }

    companion object {
        /**
         * Bit 11, value 2048.
         */
        const val FLAG_TOUCH_EVENT = 0x1 shl 11
        fun resolveLayerClasses(type: String): Pair<Class<*>, Class<*>> {
            // Pairs each layer type with its view class and properties class; an unknown type
            // falls back to WidgetTouchController and the abstract BaseWidgetProperties.
            return  when (type) {
                "Progress" -> WidgetProgressLayerView::class.java to
                        WidgetProgressLayerProperties::class.java
                "Drawable" -> WidgetImageLayerView::class.java to
                        WidgetDrawableLayerProperties::class.java
                "Icon" -> WidgetIconLayerView::class.java to
                        WidgetIconLayerProperties::class.java
                "Text" -> WidgetTextLayerView::class.java to
                        WidgetTextLayerProperties::class.java
                "Shape" -> WidgetShapeLayerView::class.java to
                        WidgetShapeLayerProperties::class.java
                "StackLayerContainer" -> WidgetStackLayerContainerView::class.java to
                        WidgetStackLayerContainerProperties::class.java
                "OverlapLayerContainer" -> WidgetOverlapLayerContainerView::class.java to
                        WidgetOverlapLayerContainerProperties::class.java
                "KomponentLayer" -> WidgetKomponentLayerContainerView::class.java to
                        WidgetKomponentLayerProperties::class.java
                "RootLayerContainer" -> WidgetRootLayerContainerView::class.java to
                        WidgetRootLayerContainerProperties::class.java
                else -> WidgetTouchController::class.java to
                        BaseWidgetProperties::class.java
            }
        }
    }
}
