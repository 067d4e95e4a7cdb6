/*
 * Extension that shows a MaterialTextView as checked, with white text and the activated state when
 * true, and gray text and the deactivated state otherwise.
 */
package com.dorsalia.module.main.bbs.ui

import android.graphics.Color
import com.google.android.material.textview.MaterialTextView

// 选中时文字为白色，否则为灰色
fun MaterialTextView.isChecked(checked: Boolean) {
  if (checked) {
    setTextColor(Color.parseColor("#FFFFFFFF"))
  } else {
    setTextColor(Color.parseColor("#FF666666"))
  }
  this.isActivated = checked
}
