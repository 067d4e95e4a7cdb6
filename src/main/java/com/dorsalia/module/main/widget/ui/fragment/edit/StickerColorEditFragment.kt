/*
 * Edits a sticker color that is held as a hex string in `color`. The alpha comes from a seek bar.
 * The RGB part comes from three sources: the inline select view, a ColorPickerDialog, and ColorTag
 * events from the event bus. Every RGB change goes through buildHexColorFromString or
 * buildHexColorFromInt, which keep the current alpha byte, and then reports the result through
 * `listener`. bindListeners and initData use mAlphaSeekBar, which is assigned in initView.
 */
package com.dorsalia.module.main.widget.ui.fragment.edit

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.dorsalia.lib.instrument.event.Event
import com.dorsalia.lib.instrument.event.EventManager
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.R
import com.dorsalia.module.main.content.base.BaseLazyFragment
import com.dorsalia.module.main.utils.ColorUtils2
import com.dorsalia.module.main.utils.CommonUtils
import com.dorsalia.module.main.utils.ScreenReaderManager
import com.dorsalia.module.main.view.StickerColorSelectView
import com.dorsalia.module.main.view.colorPicker.ColorSelectListener
import com.dorsalia.module.main.widget.helper.WidgetInputDialogs
import com.dorsalia.module.main.widget.ui.dialog.edit.ColorPickerDialog
import com.dorsalia.module.main.widget.ui.dialog.edit.ColorTag
import com.dorsalia.module.main.widget.ui.view.PluginEditorSeekBarLayout

class StickerColorEditFragment : BaseLazyFragment() {

    /**
     * Stays null until setColor or a first selection. While it is null, seek bar moves change
     * nothing here, and a new color keeps its own alpha.
     */
    private var color: String? = null

    var listener: ColorChangeListener? = null

    private lateinit var mAlphaSeekBar: PluginEditorSeekBarLayout

    companion object {
        fun newInstance(): StickerColorEditFragment {
            return StickerColorEditFragment().apply { arguments = Bundle() }
        }
    }

    override fun getLayoutId(): Int = R.layout.sticker_color_edit_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindListeners()
        initData()
        // Registration happens here in onViewCreated, but the matching unregister is in onDestroy,
        // not onDestroyView.
        EventManager.register(this)
    }

    override fun initView(savedInstanceState: Bundle?) {
        val colorSelectView = findViewSafe(R.id.sticker_color_view) as StickerColorSelectView
        mAlphaSeekBar = findViewSafe(R.id.color_progress_layout) as PluginEditorSeekBarLayout
    }

    override fun initData() {
        // 初始化透明度进度
        color?.let {
            // Presets the seek bar only if setColor ran before this point. The alpha byte parsed
            // from the hex string is converted to a percent.
            mAlphaSeekBar.setSeekBarProgress(ColorUtils2.alphaToPercent(ColorUtils2.parseAlphaFromHex(it)))
            Logger.logVerbose("SaveColor", "alpha" + ColorUtils2.alphaToPercent(ColorUtils2.parseAlphaFromHex(it)).toFloat())
        }

        // 初始化颜色选择监听器
        (findViewSafe(R.id.sticker_color_view) as StickerColorSelectView).setOnClickCallback(object : StickerColorSelectView.OnColorSelectListener {
            override fun onPickerHidden() {
                // 从屏幕取色
                ScreenReaderManager.startColorPicking(this@StickerColorEditFragment)
            }

            override fun onColorSelected(color: String) {
                val newColor = buildHexColorFromString(color)
                this@StickerColorEditFragment.color = newColor
                listener?.onColorChanged(newColor)
            }

            override fun onPickButtonClick() {
                val colorPickerDialog = ColorPickerDialog()
                this@StickerColorEditFragment.color?.let {
                    colorPickerDialog.color = Color.parseColor(it)
                    // Masking with 0xFF000000 keeps only the alpha byte, so "#80FF0000" gives
                    // 0x80000000.
                    colorPickerDialog.alpha = colorPickerDialog.color and Color.parseColor("#FF000000")
                }
                colorPickerDialog.colorListener = object : ColorSelectListener {
                    override fun onColorSelected(selectedColor: Int) {
                        val newColor = buildHexColorFromInt(selectedColor)
                        this@StickerColorEditFragment.color = newColor
                        listener?.onColorChanged(newColor)
                    }
                }
                colorPickerDialog.show(childFragmentManager, "ColorPickerDialog")
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result is forwarded unfiltered, so any checking of requestCode is left to
        // ScreenReaderManager.
        ScreenReaderManager.onProjectionResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventManager.unregister(this)
    }

    override fun onEventMessage(busEvent: Event?) {
        super.onEventMessage(busEvent)
        if (busEvent != null && busEvent is ColorTag) {
            // Only events whose tag equals this instance's toString() are applied, so events meant
            // for other instances of this fragment are ignored.
            if ((busEvent as ColorTag).tag == this.toString()) {
                color = buildHexColorFromString((busEvent as ColorTag).color)
                listener?.onColorChanged(color ?: "")
            }
        }
    }

    private fun bindListeners() {
        // 设置透明度调节监听器
        mAlphaSeekBar.setOnSeekBarChangeListener(object : PluginEditorSeekBarLayout.ProgressListener {
            override fun onProgressChanged(progress: Int) {
                // Rewrites only the alpha byte of the stored hex string. If no color is set,
                // `color` stays null, yet onAlphaChanged still fires with the new alpha.
                color = color?.let { ColorUtils2.replaceHexAlpha(it, ColorUtils2.percentToAlpha(progress)) }
                listener?.onAlphaChanged(ColorUtils2.percentToAlpha(progress))
            }
        })

        // 设置透明度编辑监听器
        mAlphaSeekBar.setOnEditSeekBarListener(object : PluginEditorSeekBarLayout.EditListener {
            override fun onEdit(progress: Int, min: String?) {
                WidgetInputDialogs.showNumberInputDialog(
                    context!!,
                    progress,
                    min!!,
                    mAlphaSeekBar
                )
            }
        })
    }

    private fun buildHexColorFromInt(colorInt: Int): String {
        // Keeps the alpha byte of the current color and takes only RGB from the new value. For
        // example, current "#80FF0000" and picked 0xFF00FF00 give 0x8000FF00. While no current
        // color is set, the picked value's own alpha is kept.
        val originalAlpha = (color?.let { Color.parseColor(it) } ?: colorInt) and Color.parseColor("#FF000000")
        return CommonUtils.colorToHex(colorInt and Color.parseColor("#00FFFFFF") or originalAlpha)
    }

    private fun buildHexColorFromString(hexColor: String): String {
        // This is the string form of buildHexColorFromInt. With current "#40123456" and input
        // "#FF00FF00", the alpha 0x40 is kept and the RGB 0x00FF00 is taken, giving 0x4000FF00.
        // With no current color, the input's own alpha is kept.
        val originalAlpha = Color.parseColor(color ?: hexColor) and Color.parseColor("#FF000000")
        return CommonUtils.colorToHex(Color.parseColor(hexColor) and Color.parseColor("#00FFFFFF") or originalAlpha)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Only stores the value and does not notify `listener`. Once initData has run, the seek bar is
     * not updated either.
     */
    fun setColor(color: String) {
        this.color = color
    }

    // 定义颜色改变监听器接口
    interface ColorChangeListener {
        /**
         * Receives percentToAlpha of the seek bar progress, not the percent itself.
         */
        fun onAlphaChanged(alpha: Int)
        /**
         * Receives the full hex string after alpha has been merged in. For a ColorTag event it is
         * "" if `color` is null.
         */
        fun onColorChanged(color: String)
    }
}
