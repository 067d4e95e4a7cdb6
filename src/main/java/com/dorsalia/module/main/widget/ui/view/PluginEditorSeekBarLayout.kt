/*
 * Combines a title label, a SeekBar, minus and plus image buttons and a value label into one
 * adjustable parameter row, styled from XML attributes when it is built. Every progress change,
 * whether from dragging, the buttons or setSeekBarProgress, ends in the seek bar's change
 * listener. That listener updates progressValue and the value label, enables or disables the
 * buttons at the ends of the range and then notifies the ProgressListener. The buttons step the
 * value by one through setSeekBarProgress, and tapping the value label hands the current value and
 * title to the EditListener.
 */
package com.dorsalia.module.main.widget.ui.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.dorsalia.module.main.R
import com.dorsalia.module.main.utils.DensityUtils

/**
 * @Description: 调节参数
 */
class PluginEditorSeekBarLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0): LinearLayout(context, attrs, defStyleAttr) {
  /**
   * Holds pixels after init: the 12 default is converted from dp, and an XML value comes back from
   * getDimension already in pixels, which is why it is applied with COMPLEX_UNIT_PX.
   */
  private var leftTextSize: Float = 12f
  /**
   * Null when the leftTitle attribute is absent, and that null is what EditListener.onEdit
   * receives.
   */
  private var leftTitleText: String? = ""
  private var maxValue: Int = 100
  private var leftTextColor: Int = Color.parseColor("#444444")
  private var progressListener: ProgressListener? = null
  private var editListener: EditListener? = null

  private var leftTitleTv: TextView
  private var progressValueTv: TextView
  private var editorSeekBar: SeekBar
  private var progressSub: ImageView
  private var progressAdd: ImageView

  /**
   * Mirrors the seek bar's progress; it is written by the change listener, the plus and minus
   * handlers and setSeekBarProgress, and outside code can only read it.
   */
  var progressValue = 0
    private set

  init {
    // Inflation has to come first, because the views looked up below live in the layout inflated
    // into this LinearLayout.
    LayoutInflater.from(context).inflate(R.layout.layout_plugin_editor, this)
    leftTitleTv = findViewById(R.id.left_title_tv)
    progressValueTv = findViewById(R.id.progress_value_tv)
    editorSeekBar = findViewById(R.id.editor_seek_bar)
    progressSub = findViewById(R.id.progress_sub)
    progressAdd = findViewById(R.id.progress_add)

    val typedArray =
        context.obtainStyledAttributes(attrs, R.styleable.PluginEditorSeekBarLayout)
    leftTextSize =
        typedArray.getDimension(
            R.styleable.PluginEditorSeekBarLayout_leftTextSize, DensityUtils.dpToPx(leftTextSize).toFloat())
    leftTitleText = typedArray.getString(R.styleable.PluginEditorSeekBarLayout_leftTitle)
    leftTextColor = typedArray.getColor(
            R.styleable.PluginEditorSeekBarLayout_leftTextColor, leftTextColor)
    maxValue = typedArray.getInteger(R.styleable.PluginEditorSeekBarLayout_maxValue, maxValue)

    // Recycled only after all four attributes have been read.
    typedArray.recycle()

    leftTitleTv.text = leftTitleText
    leftTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize)
    leftTitleTv.setTextColor(leftTextColor)
    editorSeekBar.max = maxValue

    // 确定当前的进度值
    progressValue = editorSeekBar.progress
    // Listeners are attached last, so setting up the seek bar above raises no callbacks.
    initListeners()
  }

  private fun initListeners() {
    editorSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
      // Runs for drags and programmatic changes alike, since fromUser is ignored, so the buttons
      // and setSeekBarProgress refresh the label and button states through this one path.
      override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        progressValue = progress
        progressValueTv.text = progress.toString()
        // 当 progress 的值为0时, 禁用减号按钮
        if (progress == 0) {
          // Each branch changes a button only when its state is wrong. Example with max 100: at 0
          // minus is disabled and plus re-enabled, at 100 plus is disabled, and any value in
          // between enables both.
          if (progressSub.isClickable) {
            progressSub.isClickable = false
            progressSub.setImageResource(R.drawable.progress_sub_disabled)
          }
          if (!progressAdd.isClickable) {
            progressAdd.setImageResource(R.drawable.progress_add_enabled)
            progressAdd.isClickable = true
          }
          // 当 progress 的值等于最大值时, 禁用加号按钮
        } else if (progress == seekBar?.max) {
          if (progressAdd.isClickable) {
            progressAdd.setImageResource(R.drawable.progress_add_disabled)
            progressAdd.isClickable = false
          }
          if (!progressSub.isClickable) {
            progressSub.setImageResource(R.drawable.progress_sub_enabled)
            progressSub.isClickable = true
          }
        } else {
          if (!progressSub.isClickable) {
            progressSub.isClickable = true
            progressSub.setImageResource(R.drawable.progress_sub_enabled)
          }
          if (!progressAdd.isClickable) {
            progressAdd.setImageResource(R.drawable.progress_add_enabled)
            progressAdd.isClickable = true
          }
        }
        // Called after the buttons are updated, with the same value already stored in
        // progressValue.
        progressListener?.onProgressChanged(progress)
      }

      override fun onStartTrackingTouch(seekBar: SeekBar?) {}

      override fun onStopTrackingTouch(seekBar: SeekBar?) {}
    }
    )

    // 点击减号减少1个进度值
    progressSub.setOnClickListener {
      // 已经是最小值了,直接返回
      if (progressValue == 0) {
        // This guard also covers the start, when both buttons are still clickable because no
        // progress change has run yet.
        return@setOnClickListener
      }
      progressValue--
      setSeekBarProgress(progressValue)
    }

    // 加号
    progressAdd.setOnClickListener {
      // 已经是最大值了,直接返回
      if (progressValue == editorSeekBar.max) {
        return@setOnClickListener
      }
      // Example: max 100 and value 99, tapping plus gives 100, and setSeekBarProgress(100) leads
      // the listener to disable plus.
      progressValue++
      setSeekBarProgress(progressValue)
    }

    // Does nothing when no EditListener has been set.
    progressValueTv.setOnClickListener { editListener?.onEdit(progressValue, leftTitleText) }
  }

  fun setOnEditSeekBarListener(listener: EditListener) {
    editListener = listener
  }

  /**
   * Only one listener is kept, and a later call replaces it. The SeekBar's own listener stays the
   * one set in initListeners.
   */
  fun setOnSeekBarChangeListener(listener: ProgressListener) {
    progressListener = listener
  }

  fun getLeftTextView(): TextView {
    return leftTitleTv
  }

  fun getLeftTitleText(): String? {
    return leftTitleText
  }

  fun setLeftTitleText(title: String) {
    this.leftTitleText = title
    leftTitleTv.text = title
  }

  fun getMax(): Int{
    return editorSeekBar.max
  }

  /**
   * Updates the cached maxValue and the seek bar, whose max is what the plus guard and the
   * listener's end branch compare against.
   */
  fun setMax(max: Int) {
    maxValue = max
    editorSeekBar.max = max
  }

  /**
   * 设置 SeekBar 的进度, 进度值进行一次显示
   *
   * @param progress 进度值
   */
  fun setSeekBarProgress(progress: Int) {
    // SeekBar calls its listener only when the stored progress actually changes, so passing the
    // current value again triggers no refresh or notification.
    progressValue = progress
    editorSeekBar.progress = progress
  }

  /** 进度值改变监听器 */
  interface ProgressListener {
    fun onProgressChanged(progress: Int)
  }

  interface EditListener {
    fun onEdit(progressValue: Int, leftTitle: String?)
  }
}
