/*
 * Lets the user edit an icon color held as a hex string. The seek bar changes only the alpha of
 * that string and reports the alpha through onColorPicked, while palette taps, the picker dialog
 * and matching ColorPickEvents replace red, green and blue, keep the current alpha and report the
 * full string through onColorChanged. setSelectedColor has to run before onViewCreated, because
 * initView reads it to place the seek bar. The fragment registers with EventManager in
 * onViewCreated and unregisters in onDestroy, and findCachedView caches id lookups until
 * onDestroyView clears them.
 */
package com.dorsalia.module.main.widget.ui.fragment.edit

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dorsalia.lib.instrument.event.Event
import com.dorsalia.lib.instrument.event.EventManager
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.R
import com.dorsalia.module.main.content.base.BaseFragment
import com.dorsalia.module.main.utils.ActivityResultHelper
import com.dorsalia.module.main.utils.ColorConverter
import com.dorsalia.module.main.utils.ColorHexUtil
import com.dorsalia.module.main.view.StickerColorSelectView
import com.dorsalia.module.main.view.colorPicker.ColorPickListener
import com.dorsalia.module.main.widget.ui.dialog.edit.ColorPickEvent
import com.dorsalia.module.main.widget.ui.dialog.edit.ColorPickerDialog
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams
import java.util.HashMap

/**
 * @Description: 在线图标-图标颜色
 */
class WidgetOnlineIconColorEditFragment : BaseFragment() {

  companion object {
    /**
     * The bundle stays empty; the starting color comes only from setSelectedColor.
     */
    fun newInstance(): WidgetOnlineIconColorEditFragment {
      val iconColorEditFragment = WidgetOnlineIconColorEditFragment()
      val bundle = Bundle()
      iconColorEditFragment.arguments = bundle
      return iconColorEditFragment
    }
  }

  private var colorView: StickerColorSelectView? = null
  private lateinit var colorEditLayout: LinearLayout
  private lateinit var mAlphaTv: TextView
  /**
   * Hex string such as "#80FF0000"; it stays null until setSelectedColor or a pick assigns it, and
   * each pick assigns it just before its !! use.
   */
  private var selectedColor: String? = null

  var listener: OnColorChangeListener? = null

  fun setSelectedColor(color: String) {
    this.selectedColor = color
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Both seek bar lookups go through findCachedView, so the second returns the cached view; the
    // escaped dollar keeps ${PROGRESS} as literal text for the seek bar rather than Kotlin
    // interpolation.
    findCachedView(R.id.seekBar_alpha)?.run {
      (this as IndicatorSeekBar).setOnSeekChangeListener(seekBarListener)
    }
    (findCachedView(R.id.seekBar_alpha) as IndicatorSeekBar).setIndicatorTextFormat("\${PROGRESS} %")
    colorView = view.findViewById(R.id.sticker_color_view)
    colorEditLayout = view.findViewById(R.id.color_edit_layout)
    mAlphaTv = view.findViewById(R.id.alpha_progress_tv)
    // Runs after the view fields are assigned because initView registers callbacks on those views.
    initView()
    // Registration lasts until onDestroy; onEvent touches no views, so an event arriving after
    // onDestroyView only updates selectedColor and the listener.
    EventManager.register(this)
  }

  override fun getLayoutId(): Int = R.layout.fragment_online_icon_color_edit
  override fun initData(bundle: Bundle?) {}

  private val seekBarListener = object : OnSeekChangeListener {
    override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {

    }

    // Rewrites only the alpha of selectedColor and leaves it null when nothing is selected, yet
    // the listener still receives the alpha value.
    override fun onSeeking(seekParams: SeekParams?) {
      if (seekParams?.seekBar == null) return
      selectedColor = selectedColor?.let {
        ColorConverter.setAlpha(selectedColor!!, ColorConverter.progressToAlpha(seekParams.progress))
      }

      listener?.onColorPicked(ColorConverter.progressToAlpha(seekParams.progress))
      mAlphaTv.text = seekParams.progress.toString()
    }

    override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {

    }

  }

  override fun initView() {
    // Without a selected color the seek bar keeps the progress set by its layout.
    selectedColor?.run {
      findCachedView(R.id.seekBar_alpha)?.let {
        (it as IndicatorSeekBar).setProgress(ColorConverter.alphaToProgress(ColorConverter.getAlpha(selectedColor!!)).toFloat())
      }
      Logger.logDebug("SaveColor", "alpha${ColorConverter.alphaToProgress(ColorConverter.getAlpha(selectedColor!!)).toFloat()}")
    }

    (findView(R.id.sticker_color_view) as StickerColorSelectView).setOnClickCallback(object : StickerColorSelectView.OnStickerClickCallback {
      override fun onPickerClick() {

        // With a current color the dialog starts from it, and alphaColor keeps only its alpha
        // byte, e.g. "#80FF0000" gives 0x80000000.
        val dialog = ColorPickerDialog()
        selectedColor?.run {
          dialog.color = Color.parseColor(selectedColor!!)
          dialog.alphaColor = dialog.color and Color.parseColor("#FF000000")
        }

        dialog.setColorPickListener(object : ColorPickListener {
          // The picked int passes through applyAlphaToHex so the alpha chosen on the seek bar
          // survives.
          override fun onColorPicked(color: Int) {
            selectedColor = applyAlphaToHex(color)
            listener?.onColorChanged(selectedColor!!)
          }
        })
        dialog.show(childFragmentManager, "ColorPickerDialog")
      }

      override fun onNavigateClick() {
        // The result comes back through onActivityResult, which forwards it to
        // ActivityResultHelper.
        ActivityResultHelper.start(this@WidgetOnlineIconColorEditFragment)
      }

      override fun onColorSelected(color: String) {
        selectedColor = applyAlphaToHex(color)
        listener?.onColorChanged(selectedColor!!)
      }
    })
  }

  /**
   * Keeps the alpha byte of the current selectedColor and takes red, green and blue from the given
   * color. Example: current "#80FF0000" with "#FF00FF00" gives 0x8000FF00. While selectedColor is
   * null, the given color's own alpha is kept.
   */
  private fun applyAlphaToHex(color: String): String {
    val aColorInt = Color.parseColor("#FF000000") and Color.parseColor(selectedColor ?: color)
    val color = (Color.parseColor(color) and Color.parseColor("#00FFFFFF")) or aColorInt
    val hexCode = ColorHexUtil.toHexCode(color)
    return hexCode
  }

  /**
   * Same rule for an int color, e.g. selectedColor "#40123456" with 0xFFABCDEF gives 0x40ABCDEF;
   * while selectedColor is null, the given color's alpha is kept.
   */
  private fun applyAlphaToHex(color: Int): String {
    val aColorInt = Color.parseColor("#FF000000") and (selectedColor?.let { Color.parseColor(it) } ?: color)
    val afterColor = (color and Color.parseColor("#00FFFFFF")) or aColorInt
    val hexCode = ColorHexUtil.toHexCode(afterColor)
    return hexCode
  }

  override fun onEvent(event: Event?) {
    super.onEvent(event)
    if (event == null) {
      return
    }
    if (event is ColorPickEvent) {
      // Only events tagged with this instance's toString() are taken, so picks meant for another
      // fragment are ignored.
      if (event.tag == toString()) {
        selectedColor = applyAlphaToHex(event.color)
        listener?.onColorChanged(selectedColor!!)
      }
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    ActivityResultHelper.onActivityResult(requestCode, resultCode, data)
  }

  override fun onDestroy() {
    super.onDestroy()
    EventManager.unregister(this)
  }

  interface OnColorChangeListener {
    fun onColorPicked(color: Int)
    fun onColorChanged(color: String)
  }

  /**
   * Keyed by view id; a lookup that found nothing is stored as null, and because a stored null
   * reads back as null the next call searches again.
   */
  private var viewCache: HashMap<Int, View?>? = null

    /**
     * 缓存按id找到的view
     * @param id
     * @return 找到id为@param id 的view并返回
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cachedView = viewCache!![id]
        if (cachedView == null) {
            // Before the view exists or after it is destroyed, returns null without caching
            // anything.
            val rootView = view ?: return null
            cachedView = rootView.findViewById<View>(id)
            viewCache!![id] = cachedView
        }
        return cachedView
    }

  fun clearCachedViews() {
    viewCache?.clear()
  }

  /**
   * Dropping the cache here keeps a recreated view hierarchy from being served views from the old
   * one.
   */
  override fun onDestroyView() {
    super.onDestroyView()
    clearCachedViews()
  }

}
