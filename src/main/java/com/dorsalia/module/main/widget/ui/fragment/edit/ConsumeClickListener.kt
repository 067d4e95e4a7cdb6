package com.dorsalia.module.main.widget.ui.fragment.edit

import android.view.View

/**
 * Shared no-op listener; attaching it makes a view swallow taps.
 */
internal class ConsumeClickListener : View.OnClickListener {
  override fun onClick(v: View?) {
    // do nothing, only keeps the click from passing through
  }
  companion object {
    val instance = ConsumeClickListener()
  }
}
