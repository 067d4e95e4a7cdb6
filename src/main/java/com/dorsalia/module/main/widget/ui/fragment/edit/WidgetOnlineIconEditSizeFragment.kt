/*
 * Lets the user resize an SvgSticker and switch its drawing between fill and stroke, with a width
 * bar that is shown only for stroke. withDrawableSticker must run before initView, which registers
 * click and seek bar listeners that read the sticker. initData then takes a snapshot of the
 * sticker's matrix and scale and fills in the size and stroke bars. It also clicks the layout
 * matching the stored paint style, so onClick sets the icons, bar visibility and style together.
 * Size steps are rebuilt from the snapshot, while fill/stroke choices and width changes are
 * written straight onto the sticker.
 */
package com.dorsalia.module.main.widget.ui.fragment.edit

import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.dorsalia.module.main.R
import com.dorsalia.module.main.content.base.BaseLazyFragment
import com.dorsalia.module.main.hide
import com.dorsalia.module.main.show
import com.dorsalia.module.main.widget.helper.WidgetInputDialogs
import com.dorsalia.module.main.widget.ui.view.PluginEditorSeekBarLayout
import com.dorsalia.module.main.widget.ui.view.sticker.SvgSticker

/**
 * 占位符编辑样式调节Fragment
 *
 */
class WidgetOnlineIconEditSizeFragment : BaseLazyFragment(), View.OnClickListener {

    /**
     * 可绘制的图片
     */
    private lateinit var mDrawableSticker: SvgSticker
    private lateinit var fillLayout: LinearLayout
    private lateinit var strokeLayout: LinearLayout
    private lateinit var seekBarSize: PluginEditorSeekBarLayout
    private lateinit var seekBarStroke: PluginEditorSeekBarLayout
    private lateinit var mFillIv: ImageView
    private lateinit var mStrokeIv: ImageView
    /**
     * Opening scale taken in initData, used as the divisor for every size step.
     */
    var scale = 0f
    // 首次进度回调来自初始化设置的进度，只做标记不缩放
    var isAdjusting = false
    val scaleMatrix = Matrix()
    /**
     * Snapshot of the sticker's matrix taken in initData. Each size step starts again from it.
     */
    private val initialMatrix = Matrix()

    override fun getLayoutId(): Int = R.layout.fragment_widget_online_icon_style

    override fun initView(savedInstanceState: Bundle?) {
        fillLayout = findViewSafe(R.id.online_icon_fill_layout) as LinearLayout
        strokeLayout = findViewSafe(R.id.online_icon_stroke_layout) as LinearLayout
        val styleLayout = findViewSafe(R.id.style_layout) as LinearLayout
        seekBarSize = findViewSafe(R.id.ll_adjust_size) as PluginEditorSeekBarLayout
        seekBarStroke = findViewSafe(R.id.ll_adjust_stroke) as PluginEditorSeekBarLayout
        mFillIv = findViewSafe(R.id.online_style_fill_iv) as ImageView
        mStrokeIv = findViewSafe(R.id.online_style_stroke_iv) as ImageView
        setupListeners()
    }

    override fun initData() {
        initialMatrix.set(mDrawableSticker.matrix)
        scale = mDrawableSticker.getScale(mDrawableSticker.matrix)
        // A scale of 1.2 fills in progress 120.
        seekBarSize.setSeekBarProgress((scale * 100).toInt())
        seekBarStroke.setSeekBarProgress(mDrawableSticker.paintStrokeSize)
        // Only FILL selects the fill layout. Any other stored style, such as FILL_AND_STROKE,
        // selects stroke, and onClick then stores STROKE.
        if (mDrawableSticker.paintStyle == Paint.Style.FILL.ordinal) {
            // performClick reaches onClick only because setupListeners already registered this
            // fragment as the click listener during initView.
            fillLayout.performClick()
        } else {
            strokeLayout.performClick()
        }
    }

    /**
     * Both branches keep the icons, the stroke bar's visibility and the sticker's paint style in
     * step. The style is stored as the Paint.Style ordinal.
     */
    override fun onClick(v: View?) {
        when (v) {
            fillLayout -> {
                seekBarStroke.hide()
                mFillIv.setImageResource(R.drawable.online_icon_fill_select)
                mStrokeIv.setImageResource(R.drawable.online_icon_stroke_unselect)
                mDrawableSticker.paintStyle = Paint.Style.FILL.ordinal
            }
            strokeLayout -> {
                seekBarStroke.show()
                mFillIv.setImageResource(R.drawable.online_icon_fill_unselect)
                mStrokeIv.setImageResource(R.drawable.online_icon_stroke_select)
                mDrawableSticker.paintStyle = Paint.Style.STROKE.ordinal
            }
        }
    }

    fun withDrawableSticker(drawableSticker: SvgSticker): WidgetOnlineIconEditSizeFragment {
        this.mDrawableSticker = drawableSticker
        return this
    }

    private fun setupListeners() {
        fillLayout.setOnClickListener(this)
        strokeLayout.setOnClickListener(this)
        // Read once, so resizes pivot on the sticker's center as it was when the listeners were
        // set up.
        val center: PointF = mDrawableSticker.mappedCenter
        seekBarSize.setOnSeekBarChangeListener(object : PluginEditorSeekBarLayout.ProgressListener {
            override fun onProgressChanged(progress: Int) {
                val scale = progress.toFloat() / 100
                if (isAdjusting) {
                    // Reset before scaling so each step is absolute and not stacked on the last
                    // one.
                    scaleMatrix.set(initialMatrix)
                    if (this@WidgetOnlineIconEditSizeFragment.scale != scale) {
                        // The factor is the new scale over the opening scale: opened at 0.8
                        // (progress 80), moving to 40 gives 0.4 / 0.8 = 0.5, half the opening
                        // size.
                        scaleMatrix.postScale(
                                scale / this@WidgetOnlineIconEditSizeFragment.scale,
                                scale / this@WidgetOnlineIconEditSizeFragment.scale,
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

        seekBarSize.setOnEditSeekBarListener(object : PluginEditorSeekBarLayout.EditListener {
            override fun onEdit(progress: Int, text: String?) {
                // Opens a number dialog filled with the current progress and text, and bound to
                // the size bar.
                WidgetInputDialogs.showNumberInputDialog(context!!, progress, text!!, seekBarSize)
            }
        })

        seekBarStroke.setOnSeekBarChangeListener(object : PluginEditorSeekBarLayout.ProgressListener {
            override fun onProgressChanged(newValue: Int) {
                // Stroke width goes straight onto the sticker, with no callback involved.
                mDrawableSticker.paintStrokeSize = newValue
            }
        })

        seekBarStroke.setOnEditSeekBarListener(object : PluginEditorSeekBarLayout.EditListener {
            override fun onEdit(progress: Int, text: String?) {
                WidgetInputDialogs.showNumberInputDialog(context!!, progress, text!!, seekBarStroke)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
