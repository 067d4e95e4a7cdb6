/*
 * Click listener that does nothing, so the views it is set on consume taps.
 */
package com.dorsalia.module.main.widget.ui.fragment.edit

import android.view.View

internal class ContentClickConsumer : View.OnClickListener {
  override fun onClick(v: View?) {
    // do nothing
  }
  companion object {
    val instance = ContentClickConsumer()
  }
}
