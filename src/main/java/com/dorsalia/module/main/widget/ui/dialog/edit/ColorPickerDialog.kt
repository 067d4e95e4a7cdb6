/*
 * Shows a bottom-sheet color chooser that combines a ColorSelectView for RGB, a SeekBar for the
 * alpha byte and a row of recently used swatches. Callers set color, alpha, adjustAlpha and
 * colorListener before the view is created. initViews sets up the alpha bar in onCreateView, and
 * initData fills the swatch row and the picker in onViewCreated. A change from the picker, the
 * alpha bar or a swatch writes the shared color field and reports it through colorListener.
 * onDismiss then adds the final color to RecentColorManager.
 */
package com.dorsalia.module.main.widget.ui.dialog.edit

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.dorsalia.lib.instrument.utils.AndroidUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.R
import com.dorsalia.module.main.hideView
import com.dorsalia.module.main.showView
import com.dorsalia.module.main.utils.DensityUtils
import com.dorsalia.module.main.utils.RecentColorManager
import com.dorsalia.module.main.view.colorPicker.ColorSelectListener
import com.dorsalia.module.main.view.colorPicker.ColorSelectView
import com.dorsalia.module.main.view.colorPicker.ColorSwitchView
import com.dorsalia.module.main.widget.ui.fragment.edit.BottomDialogFragment

class ColorPickerDialog : BottomDialogFragment(), ColorSelectView.OnColorChangedListener {
    private var colorPickerView: ColorSelectView? = null
    private var colorSwitchView: ColorSwitchView? = null

    
    private var alphaSeekBar: SeekBar? = null
    private var alphaValueText: TextView? = null
    /**
     * 存储最近使用的颜色
     */
    private var latestColorLayout: LinearLayout? = null
    private var touchBar: FrameLayout? = null
    /**
     * Receives each new ARGB value. When it is null, changes are kept only in color.
     */
    var colorListener: ColorSelectListener? = null
    /**
     * Current ARGB value. Its starting value seeds the picker and is passed to
     * RecentColorManager.getRecentColors when the swatch row is built.
     */
    var color: Int = 0

    /**
     * The alpha byte placed in the top 8 bits of color. It is copied into the seek bar only in
     * initViews, so it must be set before the view is created; the label treats it as 0–255.
     */
    var alpha = 0

    private fun saveColor(color: Int) {
        RecentColorManager.addRecentColor(color)
    }

    private fun loadLatestColors() {
        // Requires getRecentColors to return at least one entry, or indexing 0 throws. The first
        // entry becomes colorSwitchView, the pre-selected swatch that onColorChanged later
        // recolors, and the rest are added unselected.
        val recentColors = RecentColorManager.getRecentColors(this.color)
        val firstColor = recentColors[0]
        colorSwitchView = addLatestColor(firstColor, true)
        for (len in 1 until recentColors.size) {
            addLatestColor(recentColors[len], false)
        }
    }

    /**
     * 添加一种颜色
     * @param argbColor
     * @param isFirst true 设为选中状态 false 设为非选中状态
     */
    private fun addLatestColor(argbColor: Int, isFirst: Boolean): ColorSwitchView {
        val width = this.resources.getDimensionPixelSize(R.dimen.margin_10)
        val view = View.inflate(activity, R.layout.color_select_latest_item, null)
        val latestSwitchView = view.findViewById<ColorSwitchView>(R.id.cpv_color_switch_view)
        // The margins go on the switch view's own params inside the inflated item, so each swatch
        // gets the margin_10 spacing on both sides.
        val layoutParams = latestSwitchView.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.rightMargin = width
        layoutParams.leftMargin = width
        latestSwitchView.layoutParams = layoutParams
        latestSwitchView.setColor(argbColor)
        latestSwitchView.selectState = isFirst
        latestSwitchView.borderGap = DensityUtils.dpToPx(5f)
        latestColorLayout?.addView(view)
        // Registered here so selectSwitch can toggle this swatch together with the others.
        latestColorViews.add(latestSwitchView)
        // Applies the color again from the view's message queue, so it runs once more after the
        // view has been added to the row.
        latestSwitchView.post(ColorSwitchRunnable(latestSwitchView, argbColor))
        latestSwitchView.setOnClickListener {
            // Keeps the swatch's RGB but the dialog's current alpha. For example, argbColor
            // 0xFF336699 with alpha 128 gives 0x80336699.
            this.color = argbColor and 0xffffff or (this.alpha shl 24)
            colorListener?.onColorSelected(this.color)
            selectSwitch(latestSwitchView)
            colorPickerView?.color = this.color
        }
        return latestSwitchView
    }

    /**
     * Holds the view and color so the posted call applies exactly the value given when it was
     * created.
     */
    private class ColorSwitchRunnable(private val colorSwitchView: ColorSwitchView, private val color: Int) : Runnable {
        override fun run() {
            colorSwitchView.setColor(color)
        }
    }

    /**
     * Every swatch created by addLatestColor, in row order. The first one is also colorSwitchView.
     */
    private val latestColorViews = ArrayList<ColorSwitchView>()


    /**
     * Swatches are built before the picker gets its listener, so colorSwitchView already exists
     * when onColorChanged first runs.
     */
    private fun initData() {
        loadLatestColors()
        initColorPicker()
    }

    private fun initColorPicker() {
        colorPickerView?.apply {
            // The color is assigned before the listener is set, so this initial value cannot call
            // back into onColorChanged.
            color = this@ColorPickerDialog.color
            setOnColorChangedListener(this@ColorPickerDialog)
        }
    }

    private fun initViews(view: View) {
        colorPickerView = view.findViewById(R.id.color_picker_view)
        latestColorLayout = view.findViewById(R.id.latest_color)
        touchBar = view.findViewById(R.id.touch_bar)
        touchBar?.setOnClickListener {
            dismiss()
        }
        alphaSeekBar = view.findViewById(R.id.seek_bar)

        alphaValueText = view.findViewById(R.id.tv_value)
        Logger.logInfo("ColorPickerDialog initView", "alpha:$alpha")
        alphaSeekBar?.progress = alpha
        // The percentage rounds down: alpha 128 shows 50% and alpha 255 shows 100%.
        alphaValueText?.text = ((alpha / 255F * 100).toInt()).toString() + "%"
        alphaSeekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                Logger.logInfo("ColorPickerDialog onProgressChanged", "alpha:$alpha")
                alpha = progress
                alphaValueText?.text = ((alpha / 255F * 100).toInt()).toString() + "%"
                // Replaces only the alpha byte of the picker's current color, so moving the bar
                // never changes the hue. This requires color_picker_view to exist in the layout,
                // or !! throws.
                color = colorPickerView!!.color and 0xffffff or (alpha shl 24)
                colorPickerView?.setColor(color)
                colorListener?.onColorSelected(color)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
        // The alpha row is hidden unless adjustAlpha was set before the view was created. The
        // alpha value still applies to swatch clicks while the row is hidden.
        if (adjustAlpha){
           view.findViewById<View>(R.id.ll_adjust_alpha).showView()
        }else{
           view.findViewById<View>(R.id.ll_adjust_alpha).hideView()
        }

    }

    /**
     * 将选中的颜色的 [ColorSwitchView] 设置状态为选中，其余的设置状态为非选中
     * @param selectedView
     */
    private fun selectSwitch(selectedView: ColorSwitchView) {
        // Compares with ==, so only the passed view ends up selected and every other swatch is
        // cleared.
        for (i in latestColorViews.indices) {
            if (latestColorViews[i] == selectedView) {
                selectedView.selectState = true
            } else {
                latestColorViews[i].selectState = false
            }
        }
    }

    /**
     * Read only in initViews, so changing it after the view exists has no effect.
     */
    var adjustAlpha = false

    override fun onColorChanged(newColor: Int) {
        Logger.logInfo("ColorPickerDialog onColorChanged", "newColor:$newColor alpha:$alpha")
        // Takes the picker's value as it is, alpha included. It then mirrors that value into the
        // first swatch, which becomes the only selected one.
        this.color = newColor
        colorListener?.onColorSelected(color)
        colorSwitchView?.setColor(color)
        colorSwitchView?.let { selectSwitch(it) }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.apply {
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            setGravity(Gravity.BOTTOM)
            val screenHeight = getVisibleFrameHeight(activity)
            // When the base class reports 0 for the visible frame height, the window falls back to
            // full height.
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, if (screenHeight == 0) WindowManager.LayoutParams.MATCH_PARENT else screenHeight)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                statusBarColor = Color.TRANSPARENT
            }
            if (shouldClearDim()) {
                val attributes = attributes
                //背景昏暗度
                attributes.dimAmount = 0.0f
                setAttributes(attributes)
            }
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Fields set by the caller, such as colorListener, are not kept in the bundle. A restored
        // instance would lack them, so it closes itself.
        if (savedInstanceState != null) {
            dismiss()
        }
        setStyle(
            DialogFragment.STYLE_NO_TITLE,
            android.R.style.Theme_Black_NoTitleBar
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.color_picker_dialog, container, false)
        initViews(view)
        return view
    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        Logger.logDebug("test_color:", AndroidUtils.toArgbHex(color))
        // Runs on every dismissal, including taps on touchBar, so the last color joins the recent
        // list that the next dialog loads.
        saveColor(color)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
    }

}
