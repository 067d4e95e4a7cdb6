/*
 * Tab title for the MagicIndicator common navigator. It keeps the superclass colour transition and
 * adds a bold 18 sp selected style and a normal 15 sp unselected style. During a swipe it scales a
 * title toward minScale as it is left and back to 1.0 as it is entered.
 */
package com.dorsalia.module.main.view

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * 字体大小变化的IPagerTitleView
 */
class ScaleTransitionPagerTitleView(context: Context) : ColorTransitionPagerTitleView(context) {

  /**
   * The scale a fully left title reaches; values below 1.0 shrink it.
   */
  var minScale = 1.0f
  override fun onSelected(index: Int, totalCount: Int) {
    super.onSelected(index, totalCount)
    // A null typeface means the default family in this style.
    setTypeface(null, Typeface.BOLD)
    setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f)
  };

  override fun onDeselected(index: Int, totalCount: Int) {
    super.onDeselected(index, totalCount)
    setTypeface(null, Typeface.NORMAL)
    setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f)
  };

  override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
    super.onLeave(index, totalCount, leavePercent, leftToRight)
    // Scale moves from 1.0 at 0 to minScale at 1. For example, minScale 0.8 at 0.5 gives 0.9.
    scaleX = (minScale - 1) * leavePercent + 1.0f
    scaleY = (minScale - 1) * leavePercent + 1.0f
  };

  override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
    super.onEnter(index, totalCount, enterPercent, leftToRight)
    // Scale moves from minScale at 0 to 1.0 at 1. The default minScale of 1.0 means no scaling.
    scaleX = minScale + (1.0f - minScale) * enterPercent
    scaleY = minScale + (1.0f - minScale) * enterPercent
  };


}
