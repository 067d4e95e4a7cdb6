/*
 * Shows the received Int as toast text on each change; a null value is shown as "null".
 */
package com.dorsalia.module.main.widget.ui.activity.task

import androidx.lifecycle.Observer
import com.dorsalia.module.main.R
import com.dorsalia.module.main.utils.ToastHelper

object IntegerToastObserver : Observer<Int?> {
  override fun onChanged(coinCount: Int?) {
    ToastHelper.showToastWithDuration(coinCount.toString(), R.drawable.shape_round_rectangle_gray_8dp, 1)
  }
}
