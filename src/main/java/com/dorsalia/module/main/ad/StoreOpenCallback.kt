package com.dorsalia.module.main.ad

import android.app.Activity
import com.dorsalia.module.main.dialog.HintDialog

/**
 * 打开商店回调
 *
 * 用户在弹窗点确认时，以宿主 Activity 的包名打开应用商店详情页。
 * On confirm, opens the store page for the host activity's package name.
 *
 * @property activity 宿主 Activity
 */
class StoreOpenCallback(private val activity: Activity) : HintDialog.OnConfirmListener {
  override fun onConfirm() {
    AdActionLauncher.openMarketDetail(activity.packageName)
  }
}
