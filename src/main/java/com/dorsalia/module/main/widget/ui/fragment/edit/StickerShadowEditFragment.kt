/*
 * Edits a sticker's shadow or glow: four seek bars set direction, distance, radius and alpha, and
 * a color row sets the color, with each change reported through ShadowChangeListener. The host
 * calls setShadowParams and sets glowMode first. initView then labels the color row and finds the
 * bars, and onViewCreated wires the bar listeners and moves the bars to the stored values.
 * shadowColor is the shared state: the alpha bar rewrites its alpha byte, while the color row, the
 * picker dialog and ColorTag events replace only its RGB part and keep its alpha.
 */
package com.dorsalia.module.main.widget.ui.fragment.edit

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.dorsalia.lib.instrument.event.Event
import com.dorsalia.lib.instrument.event.EventManager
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

class StickerShadowEditFragment : BaseLazyFragment() {

    private lateinit var mAdjustDirectionSeekBar: PluginEditorSeekBarLayout
    private lateinit var mAdjustDistanceSeekBar: PluginEditorSeekBarLayout
    private lateinit var mAdjustRadiusSeekBar: PluginEditorSeekBarLayout
    private lateinit var mAdjustAlphaSeekBar: PluginEditorSeekBarLayout
    /**
     * Hex color string holding both alpha and RGB; while it is null, alpha bar changes are
     * reported to the listener but not stored in it.
     */
    private var shadowColor: String? = null
    var listener: ShadowChangeListener? = null
    /**
     * These three hold values in the listener's scaled units, not seek-bar progress; initData
     * divides them by 3.6 to get the bar positions.
     */
    private var distance: Int = 0
    private var direction: Int = 0
    private var radius: Int = 0
    /**
     * Must be set before initView runs, since the color label is chosen only there.
     */
    var glowMode: Boolean = false

    /**
     * Direction, distance and radius receive progress times 3.6, alpha receives the percentToAlpha
     * value, and color receives the full hex string with alpha included.
     */
    interface ShadowChangeListener {
        fun onDirectionChanged(progress: Int)
        fun onDistanceChanged(progress: Int)
        fun onRadiusChanged(progress: Int)
        fun onAlphaChanged(progress: Int)
        fun onColorChanged(color: String)
    }

    override fun getLayoutId() = R.layout.sticker_shadow_edit_fragment

    override fun initView(savedInstanceState: Bundle?) {
        // Chooses between the glow wording and the shadow wording for the color label.
        if (glowMode) {
            rootView.findViewById<TextView>(R.id.tv_color).text = "光晕色"
        } else {
            rootView.findViewById<TextView>(R.id.tv_color).text = "阴影色"
        }
        mAdjustDirectionSeekBar = findViewSafe(R.id.ll_adjust_direction) as PluginEditorSeekBarLayout
        mAdjustDistanceSeekBar = findViewSafe(R.id.ll_adjust_distance) as PluginEditorSeekBarLayout
        mAdjustRadiusSeekBar = findViewSafe(R.id.ll_adjust_radius) as PluginEditorSeekBarLayout
        mAdjustAlphaSeekBar = findViewSafe(R.id.ll_adjust_alpha) as PluginEditorSeekBarLayout
        val stickerColorSelectView =
            findViewSafe(R.id.sticker_color_view) as StickerColorSelectView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Relies on initView having already assigned the lateinit seek bars; registering with
        // EventManager lets onEventMessage receive ColorTag events until onDestroy unregisters.
        setupSeekBarListeners()
        initData()
        EventManager.register(this)
    }

    private fun setupSeekBarListeners() {
        mAdjustDirectionSeekBar.setOnSeekBarChangeListener(object :
            PluginEditorSeekBarLayout.ProgressListener {
            override fun onProgressChanged(progress: Int) {
                // Scales progress into listener units and truncates rather than rounds: progress
                // 50 gives 50 * 3.6 = 180.0, so 180, while progress 1 gives 3.6, so 3.
                listener?.onDirectionChanged((progress.toDouble() * 3.6).toInt())
            }
        })
        mAdjustDirectionSeekBar.setOnEditSeekBarListener(object :
            PluginEditorSeekBarLayout.EditListener {
            // Hands the current progress, the label and this seek bar to WidgetInputDialogs for
            // typed entry; context and label must be non-null here.
            override fun onEdit(progress: Int, label: String?) {
                WidgetInputDialogs.showNumberInputDialog(
                    context!!,
                    progress,
                    label!!,
                    mAdjustDirectionSeekBar
                )
            }
        })
        mAdjustDistanceSeekBar.setOnSeekBarChangeListener(object :
            PluginEditorSeekBarLayout.ProgressListener {
            override fun onProgressChanged(progress: Int) {
                listener?.onDistanceChanged((progress.toDouble() * 3.6).toInt())
            }
        })
        mAdjustDistanceSeekBar.setOnEditSeekBarListener(object :
            PluginEditorSeekBarLayout.EditListener {
            override fun onEdit(progress: Int, label: String?) {
                WidgetInputDialogs.showNumberInputDialog(
                    context!!,
                    progress,
                    label!!,
                    mAdjustDistanceSeekBar
                )
            }
        })
        mAdjustRadiusSeekBar.setOnSeekBarChangeListener(object :
            PluginEditorSeekBarLayout.ProgressListener {
            override fun onProgressChanged(progress: Int) {
                listener?.onRadiusChanged((progress.toDouble() * 3.6).toInt())
            }
        })
        mAdjustRadiusSeekBar.setOnEditSeekBarListener(object : PluginEditorSeekBarLayout.EditListener {
            override fun onEdit(progress: Int, label: String?) {
                WidgetInputDialogs.showNumberInputDialog(
                    context!!,
                    progress,
                    label!!,
                    mAdjustRadiusSeekBar
                )
            }
        })

        mAdjustAlphaSeekBar.setOnSeekBarChangeListener(object : PluginEditorSeekBarLayout.ProgressListener {
            override fun onProgressChanged(progress: Int) {
                // The alpha byte is rewritten only when a color is set, so later RGB changes
                // through blendShadowColor or toHexColor keep this alpha; the listener is told
                // either way.
                shadowColor = shadowColor?.let { color ->
                    ColorUtils2.replaceHexAlpha(color, ColorUtils2.percentToAlpha(progress))
                }
                listener?.onAlphaChanged(ColorUtils2.percentToAlpha(progress))
            }
        })
        mAdjustAlphaSeekBar.setOnEditSeekBarListener(object : PluginEditorSeekBarLayout.EditListener {
            override fun onEdit(progress: Int, label: String?) {
                WidgetInputDialogs.showNumberInputDialog(
                    context!!,
                    progress,
                    label!!,
                    mAdjustAlphaSeekBar
                )
            }
        })
    }

    /**
     * Keeps the alpha byte of the current shadowColor and takes RGB from selectedColor, e.g.
     * current #80112233 with selected #FFAABBCC gives 0x80AABBCC; shadowColor must already hold a
     * parseable color.
     */
    private fun blendShadowColor(selectedColor: String): String {
        val shadowColorValue =
            Color.parseColor(shadowColor) and Color.parseColor("#FF000000") //提取透明度
        val colorValue = Color.parseColor(selectedColor)
        val blendedShadowColor = colorValue and Color.parseColor("#00FFFFFF")
        return CommonUtils.colorToHex(shadowColorValue or blendedShadowColor)
    }

    /**
     * Same merge as blendShadowColor but for an int color from ColorPickerDialog, so a picker
     * choice never changes the alpha set by the alpha bar.
     */
    private fun toHexColor(dialogColor: Int): String {
        val shadowColorValue =
            Color.parseColor(shadowColor) and Color.parseColor("#FF000000") //提取透明度
        val blendedShadowColor = dialogColor and Color.parseColor("#00FFFFFF")
        return CommonUtils.colorToHex(shadowColorValue or blendedShadowColor)
    }

    override fun initData() {
        // Inverse of the listener scaling: a stored direction of 180 gives 180 / 3.6f, about 50,
        // which truncates to 50.
        mAdjustDirectionSeekBar.setSeekBarProgress((direction / 3.6f).toInt())
        mAdjustDistanceSeekBar.setSeekBarProgress((distance / 3.6f).toInt())
        mAdjustRadiusSeekBar.setSeekBarProgress((radius / 3.6f).toInt())
        // With no color set, the alpha bar stays at its default position.
        shadowColor?.let {
            mAdjustAlphaSeekBar.setSeekBarProgress(ColorUtils2.alphaToPercent(ColorUtils2.parseAlphaFromHex(it)))
        }

        val stickerColorSelectView =
            findViewSafe(R.id.sticker_color_view) as StickerColorSelectView
        stickerColorSelectView.setOnClickCallback(object :
            StickerColorSelectView.OnColorSelectListener {
            override fun onPickButtonClick() {
                val colorDialog = ColorPickerDialog()
                shadowColor?.let {
                    colorDialog.color = Color.parseColor(it)
                    // The alpha passed is the color's top byte left in place, e.g. 0x80000000 for
                    // #80112233, not a 0 to 255 number.
                    colorDialog.alpha = colorDialog.color and Color.parseColor("#FF000000")
                }
                colorDialog.colorListener = object : ColorSelectListener {
                    override fun onColorSelected(color: Int) {
                        shadowColor = toHexColor(color)
                        listener?.onColorChanged(shadowColor!!)
                    }
                }
                colorDialog.show(childFragmentManager, "ColorPickerDialog")
            }

            override fun onColorSelected(color: String) {
                shadowColor = blendShadowColor(color)
                listener?.onColorChanged(shadowColor!!)
            }

            // Hands this fragment to ScreenReaderManager, which also receives this fragment's
            // activity results in onActivityResult.
            override fun onPickerHidden() {
                ScreenReaderManager.startColorPicking(this@StickerShadowEditFragment)
            }
        })
    }

    override fun onEventMessage(message: Event?) {
        super.onEventMessage(message)
        if (message == null) return
        if (message is ColorTag) {
            // 只处理发给当前 Fragment 的颜色事件
            val tag = this.toString()
            if (message.tag != tag) return
            // Treated like a row pick: RGB comes from the event color and alpha stays from the
            // current shadowColor.
            shadowColor = blendShadowColor(message.color)
            listener?.onColorChanged(shadowColor!!)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call made in onViewCreated.
        EventManager.unregister(this)
    }

    /**
     * Must be called before the view is created, because initData reads these fields only once
     * from onViewCreated; later calls store new values but do not move the seek bars.
     */
    fun setShadowParams(direction: Int, distance: Int, radius: Int, color: String) {
        this.shadowColor = color
        this.distance = distance
        this.direction = direction
        this.radius = radius
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every activity result to ScreenReaderManager, whatever its requestCode.
        ScreenReaderManager.onProjectionResult(requestCode, resultCode, data)
    }
}
