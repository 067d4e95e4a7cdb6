/*
 * Callback interface for widget edits: text, index and config changes, plus a start call.
 */
package com.dorsalia.module.main.callback

import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig

interface WidgetActionListener {
  fun onTextChanged(text: String?)
  fun onIndexChanged(index: Int)
  fun onConfigChanged(config: CustomWidgetConfig)
  fun start()
}
