/*
 * Lets the user resize an SvgSticker and pick an alpha for it with two seek bars. The sticker must
 * be passed in through withDrawableSticker before the view is built, because initView sets up
 * listeners that read its mapped center. initData then takes a snapshot of the sticker's matrix
 * and scale and fills in both bars. Each later size step rebuilds the matrix from that snapshot,
 * while alpha changes go out only through callback.
 */
package com.dorsalia.module.main.widget.ui.fragment.edit

import android.graphics.Matrix
import android.graphics.PointF
import android.os.Build
import android.os.Bundle
import androidx.annotation.RequiresApi
import com.dorsalia.module.main.R
import com.dorsalia.module.main.content.base.BaseLazyFragment
import com.dorsalia.module.main.utils.ColorUtils2
import com.dorsalia.module.main.widget.helper.WidgetInputDialogs
import com.dorsalia.module.main.widget.ui.view.PluginEditorSeekBarLayout
import com.dorsalia.module.main.widget.ui.view.sticker.SvgSticker

/**
 * 占位符编辑（图片类）图片类占位符的色板
 *
 */
class WidgetEditPngStyleFragment : BaseLazyFragment() {
    /**
     * 可绘制的图片
     */
    private lateinit var mDrawableSticker: SvgSticker
    private lateinit var mSeekBarSize: PluginEditorSeekBarLayout
    private lateinit var mAlphaSeekBar: PluginEditorSeekBarLayout

    /**
     * Scale read from the sticker's matrix in initData. It is the divisor for every size step, so
     * each new size is relative to the size the sticker opened with.
     */
    var scale = 0f
    /**
     * Reused for each size step and reset from initialMatrix first, so steps never stack on each
     * other.
     */
    val scaleMatrix = Matrix()
    val initialMatrix = Matrix()

    // 首次进度回调来自初始化设置的进度，只做标记不缩放
    var isAdjusting = false
    /**
     * 监听器
     */
    var callback: Callback? = null
    override fun getLayoutId(): Int = R.layout.frament_png_picture_edit

    override fun initView(savedInstanceState: Bundle?) {
        mSeekBarSize = findViewSafe(R.id.ll_adjust_size) as PluginEditorSeekBarLayout
        mAlphaSeekBar = findViewSafe(R.id.ll_adjust_alpha) as PluginEditorSeekBarLayout
        setupListeners()
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    override fun initData() {
        initialMatrix.set(mDrawableSticker.matrix)
        scale = mDrawableSticker.getScale(mDrawableSticker.matrix)
        // Progress is the scale times 100, truncated: a scale of 0.457 shows as 45.
        mSeekBarSize.setSeekBarProgress((scale * 100).toInt())

        //设置透明度
        mAlphaSeekBar.setSeekBarProgress(ColorUtils2.alphaToPercent(mDrawableSticker.alpha))
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    fun withDrawableSticker(drawableSticker: SvgSticker): WidgetEditPngStyleFragment {
        this.mDrawableSticker = drawableSticker
        return this
    }

    private fun setupListeners() {
        // The center is read once here, so every resize pivots on where the sticker's center was
        // when the listeners were set up.
        val center: PointF = mDrawableSticker.mappedCenter
        mSeekBarSize.setOnSeekBarChangeListener(object : PluginEditorSeekBarLayout.ProgressListener {
            override fun onProgressChanged(progress: Int) {
                val scale = progress.toFloat() / 100
                if (isAdjusting) {
                    scaleMatrix.set(initialMatrix)
                    if (this@WidgetEditPngStyleFragment.scale != scale) {
                        // The factor is the new scale over the opening scale: opened at 0.5
                        // (progress 50), dragging to 100 gives 1.0 / 0.5 = 2, doubling the sticker
                        // from its opening size.
                        scaleMatrix.postScale(
                                scale / this@WidgetEditPngStyleFragment.scale,
                                scale / this@WidgetEditPngStyleFragment.scale,
                                center.x,
                                center.y
                        )
                    }
                    mDrawableSticker.setMatrix(scaleMatrix)
                } else {
                    isAdjusting = true
                }
            }
        })

        mSeekBarSize.setOnEditSeekBarListener(object : PluginEditorSeekBarLayout.EditListener {
            override fun onEdit(progress: Int, text: String?) {
                // Opens a number dialog filled with this bar's current progress and text, and
                // bound to this bar.
                WidgetInputDialogs.showNumberInputDialog(context!!, progress, text!!, mSeekBarSize)
            }
        })

        mAlphaSeekBar.setOnSeekBarChangeListener(object : PluginEditorSeekBarLayout.ProgressListener {
            override fun onProgressChanged(progress: Int) {
                // The sticker itself is not changed here. The percent is turned into an alpha
                // value, and whoever set callback must apply it.
                callback?.onValueChanged(ColorUtils2.percentToAlpha(progress))
            }
        })

        mAlphaSeekBar.setOnEditSeekBarListener(object : PluginEditorSeekBarLayout.EditListener {
            override fun onEdit(progress: Int, text: String?) {
                WidgetInputDialogs.showNumberInputDialog(context!!, progress, text!!, mAlphaSeekBar)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface Callback {
        fun onValueChanged(newValue: Int)
    }

    companion object {
        fun newInstance(): WidgetEditPngStyleFragment {
            val fragment = WidgetEditPngStyleFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }
}
