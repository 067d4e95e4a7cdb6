/*
 * Shows a fixed toast message confirming that the card was submitted.
 */
package com.dorsalia.module.main.card

import com.dorsalia.lib.instrument.utils.ToastUtils

private suspend fun showCardSubmittedToast() {
  ToastUtils.show("提交名片成功")
}
