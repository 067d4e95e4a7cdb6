/*
 * Renders a sticker color picker with four swatches (a custom last-picked color, then fixed white,
 * gray and black) plus a pick button and a select button, inflated from one layout. Swatch taps
 * report a "#" hex string through OnColorSelectListener and move the single selection highlight.
 * setSelectedPos lets the host sync the highlight and the custom swatch from an ARGB int. The
 * select button switches its layout into pick mode and installs a ScreenReaderManager callback
 * that updates the custom swatch and mLastPickColor. The listener must be set before taps, or they
 * are dropped.
 */
package com.dorsalia.module.main.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.dorsalia.module.main.R
import com.dorsalia.module.main.applyPickMode
import com.dorsalia.module.main.utils.DensityUtils
import com.dorsalia.module.main.utils.RecentColorManager
import com.dorsalia.module.main.utils.ScreenReaderManager
import com.dorsalia.module.main.view.colorPicker.ColorSwitchView

/**
 * 贴纸颜色选择器
 */
class StickerColorSelectView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var onClickCallback: OnColorSelectListener? = null

    fun setOnClickCallback(callback: OnColorSelectListener?) {
        onClickCallback = callback
    }

    /**
     * Hex string of the custom swatch color, built with Integer.toHexString, so it is lowercase
     * and not zero-padded.
     */
    var mLastPickColor: String = "#FFFFFFFF"

    /**
     * Order is custom, white, gray, black, matching the indices 0 to 3 used by setSelected.
     */
    private val colorViews = ArrayList<ColorSwitchView>()
    private var pickImageView: ImageView? = null
    private var selectImageView: ImageView? = null
    //最近所使用的颜色
    private var selectColorView: ColorSwitchView? = null
    private var selectLayout: ProportionLayout? = null
    private var whiteColorView: ColorSwitchView? = null
    private var grayColorView: ColorSwitchView? = null
    private var blackColorView: ColorSwitchView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.sticker_color_select_view, this)
        pickImageView = findViewById(R.id.iv_pick)
        selectImageView = findViewById(R.id.iv_select)
        selectColorView = findViewById(R.id.csv_select)
        selectLayout = findViewById(R.id.pl_select)
        val selectViewLayout: ProportionLayout? = findViewById(R.id.pl_select_view)
        whiteColorView = findViewById(R.id.csv_white)
        grayColorView = findViewById(R.id.csv_gray)
        blackColorView = findViewById(R.id.csv_black)
        // The layout must contain all four swatch ids, or these non-null assertions throw during
        // construction.
        colorViews.add(selectColorView!!)
        colorViews.add(whiteColorView!!)
        colorViews.add(grayColorView!!)
        colorViews.add(blackColorView!!)
        mLastPickColor = "#${Integer.toHexString(RecentColorManager.pickDefaultColor())}"
        selectColorView?.apply {
            // The hex string can fail to parse, for example when alpha is 0x0A and toHexString
            // gives only 7 digits; runCatching then leaves the swatch's default color.
            kotlin.runCatching {
                setColor(android.graphics.Color.parseColor(mLastPickColor))
            }
            setBorderGap(DensityUtils.dpToPx(5F))
        }
        whiteColorView?.apply {
            setColor(android.graphics.Color.parseColor("#FFFFFFFF"))
            setBorderGap(DensityUtils.dpToPx(5F))
        }
        grayColorView?.apply {
            setColor(android.graphics.Color.parseColor("#FF9F9F9F"))
            setBorderGap(DensityUtils.dpToPx(5F))
        }
        blackColorView?.apply {
            setColor(android.graphics.Color.parseColor("#FF000000"))
            setBorderGap(DensityUtils.dpToPx(5F))
        }
        this.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // FrameLayout skips its own drawing by default; this turns drawing back on.
        setWillNotDraw(false)
        bindClickListeners()
    }

    /**
     * Highlights only the given view and clears the other three.
     */
    private fun updateSelectionState(view: ColorSwitchView) {
        for (i in colorViews.indices) {
            if (colorViews[i] == view) {
                colorViews[i].setSelectState(true)
            } else {
                colorViews[i].setSelectState(false)
            }
        }
    }

    /**
     * Alpha is forced to FF before matching presets, so 0x809F9F9F still selects gray (index 2).
     */
    fun setSelectedPos(argbColor: Int) {
        val finalColor = argbColor or 0xFF000000.toInt()
        when (finalColor) {
            Color.parseColor("#FFFFFFFF") -> {
                setSelected(1)
            }
            Color.parseColor("#FF9F9F9F") -> {
                setSelected(2)
            }
            Color.parseColor("#FF000000") -> {
                setSelected(3)
            }
            else -> {
                // Compares the raw argbColor against the swatch's current color, before the swatch
                // is recolored below, so the custom swatch stays highlighted only if the color is
                // unchanged; otherwise index -1 clears every highlight.
                if (selectColorView == null || argbColor != selectColorView!!.color) {
                    setSelected(-1)
                } else {
                    setSelected(0)
                }
            }
        }
        // Runs for preset matches too, so setSelectedPos(0xFF000000) also turns the custom swatch
        // black.
        selectColorView?.setColor(argbColor)
        mLastPickColor = "#${Integer.toHexString(argbColor)}"
    }

    private fun bindClickListeners() {
        pickImageView?.setOnClickListener {
            onClickCallback?.onPickButtonClick()
        }
        selectImageView?.setOnClickListener {
            selectLayout?.applyPickMode()
            // Assigning replaces any callback set by an earlier tap, so only one is active at a
            // time.
            ScreenReaderManager.onColorPicked = { pos, action ->
                when (action.action) {
                    2 -> {
                        selectImageView?.setBackgroundColor(pos)
                    }
                    -1 -> {
                        selectImageView?.setImageResource(R.drawable.sticker_color_edit_select_btn_fill)
                    }
                    -2 -> {
                        selectImageView?.setImageResource(R.drawable.sticker_color_edit_select)
                    }
                    // Action 1 commits the picked color; the other actions only change this
                    // button's look.
                    1 -> {
                        mLastPickColor = "#${Integer.toHexString(pos)}"
                        selectColorView?.setColor(pos)
                    }
                }
            }
            // Clears the custom highlight while picking, without selecting another swatch.
            selectColorView?.setSelectState(false)
            onClickCallback?.onPickerHidden()
        }
        selectColorView?.setOnClickListener {
            // Sends the custom swatch's live color, not mLastPickColor.
            onClickCallback?.onColorSelected("#${selectColorView?.let { colorView -> Integer.toHexString(colorView.color) }}")
            updateSelectionState(selectColorView!!)
        }
        whiteColorView?.setOnClickListener {
            onClickCallback?.onColorSelected("#FFFFFFFF")
            updateSelectionState(whiteColorView!!)
        }
        grayColorView?.setOnClickListener {
            onClickCallback?.onColorSelected("#FF9F9F9F")
            updateSelectionState(grayColorView!!)
        }
        blackColorView?.setOnClickListener {
            onClickCallback?.onColorSelected("#FF000000")
            updateSelectionState(blackColorView!!)
        }
    }

    /**
     * 0 = custom, 1 = white, 2 = gray, 3 = black; any other value, such as -1, clears all four.
     */
    private fun setSelected(num: Int) {
        selectColorView?.setSelectState(num == 0)
        whiteColorView?.setSelectState(num == 1)
        grayColorView?.setSelectState(num == 2)
        blackColorView?.setSelectState(num == 3)
    }

    /**
     * onColorSelected gets "#" plus hex: uppercase 8 digits for presets, toHexString output for
     * the custom swatch.
     */
    interface OnColorSelectListener {
        fun onPickButtonClick()
        fun onPickerHidden()
        fun onColorSelected(color: String)
    }

}
