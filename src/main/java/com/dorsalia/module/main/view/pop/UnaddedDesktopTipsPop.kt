/*
 * Shows a fixed-size tip popup with a button that opens a guide video link and a close icon.
 * setupPopup sets the layout, and initContentView wires both views to this object's onClick.
 */
package com.dorsalia.module.main.view.pop

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.dorsalia.module.main.R
import com.dorsalia.module.main.url.UrlConstants
import com.dorsalia.module.main.utils.CommonUtils
import com.dorsalia.module.main.utils.DensityUtils

class UnaddedDesktopTipsPop(context: Context) : BasePopup(context), View.OnClickListener {
  override fun setupPopup() {
    // The popup size is fixed at 232dp by 285dp, converted to pixels.
    setLayout<UnaddedDesktopTipsPop>(R.layout.widget_un_added_desktop_tips_pop, DensityUtils.dpToPx(232f),
        DensityUtils.dpToPx(285f))
    setDefaultTouchEnabled<UnaddedDesktopTipsPop>(false)
    setDimBackground<UnaddedDesktopTipsPop>(true)
  }

  override fun initContentView(view: View?) {
    view?.run {
      findViewById<Button>(R.id.btn_view_guide).setOnClickListener(this@UnaddedDesktopTipsPop)
      findViewById<ImageView>(R.id.iv_close).setOnClickListener(this@UnaddedDesktopTipsPop)
    }
  }

  override fun onClick(v: View?) {
    // A null view throws here. Clicks on views other than these two ids are ignored.
    if (R.id.btn_view_guide == v!!.id) {
      CommonUtils.openUrl(context, UrlConstants.videoUrl)
    } else if (R.id.iv_close == v.id) {
      dismiss()
    }
  }
}
