/*
 * Shows a fixed request-failure toast whenever the observed Boolean changes, whether true or
 * false.
 */
package com.dorsalia.module.main.widget.ui.activity.task

import androidx.lifecycle.Observer
import com.dorsalia.module.main.R
import com.dorsalia.module.main.utils.ToastHelper

object FailureToastObserver : Observer<Boolean> {
  override fun onChanged(it: Boolean) {
    ToastHelper.showToastWithDuration("数据请求失败,请刷新后再尝试", R.drawable.shape_round_rectangle_gray_14dp, 0)
  }
}
