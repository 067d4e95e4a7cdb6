/*
 * Edits a ShapeSticker's height, width and corner radius through three BubbleSeekBars. initView
 * attaches one shared listener to all three bars, and initData copies the sticker's current values
 * into them. The listener routes each change, by the bar's view id, to the matching setter.
 * shapeStyle is assigned from outside; while it is null, the bars keep their layout defaults and
 * changes are dropped.
 */
package com.dorsalia.module.main.widget.ui.fragment.edit

import android.os.Bundle
import com.dorsalia.module.main.R
import com.dorsalia.module.main.content.base.BaseLazyFragment
import com.dorsalia.module.main.view.bubbleseekbar.BubbleSeekBar
import com.dorsalia.module.main.widget.ui.view.sticker.ShapeSticker
import kotlinx.android.synthetic.main.fragment_shape_style.*

class ShapeStyleFragment() : BaseLazyFragment() {
    var shapeStyle: ShapeSticker? = null
    // One instance serves all three bars. As an inner class it reads shapeStyle at event time, so
    // a sticker assigned later is still updated.
    private val seekBarListener = SeekBarChangeListener()

    companion object {
        @JvmStatic
        fun newInstance(): ShapeStyleFragment {
            val fragment = ShapeStyleFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_shape_style

    override fun initView(view: Bundle?) {
        (seekBar_height as BubbleSeekBar).setOnProgressChangedListener(seekBarListener)
        (seekBar_width as BubbleSeekBar).setOnProgressChangedListener(seekBarListener)
        (seekBar_radius as BubbleSeekBar).setOnProgressChangedListener(seekBarListener)
    }

    override fun initData() {
        // Does nothing while shapeStyle is null.
        shapeStyle?.apply {
            (seekBar_height as BubbleSeekBar).setProgress(getHeight())
            (seekBar_width as BubbleSeekBar).setProgress(getWidth())
            (seekBar_radius as BubbleSeekBar).setProgress(getCornerRadius())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply { }
    }

    fun onTimestamp(timestamp: Long) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    inner class SeekBarChangeListener : BubbleSeekBar.OnProgressChangedListener {
        /**
         * fromUser is not checked, so every reported change is written to the sticker, not just
         * user drags.
         */
        override fun onProgressChanged(seekBar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean) {
            if (seekBar != null) {
                when (seekBar.id) {
                    R.id.seekBar_height -> shapeStyle?.setHeight(progress)
                    R.id.seekBar_radius -> shapeStyle?.setCornerRadius(progress)
                    R.id.seekBar_width -> shapeStyle?.setWidth(progress)
                }
            }
        }

        /**
         * Left empty because the sticker is already updated live in onProgressChanged.
         */
        override fun getProgressOnActionUp(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float) {
        }


        override fun getProgressOnFinally(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean) {
        }

    }

}
