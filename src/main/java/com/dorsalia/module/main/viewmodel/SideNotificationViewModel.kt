/*
 * Reads and writes two sets of helper name, avatar and portrait settings, using useUnlockClock to
 * choose between them. The chosen values are exposed through LiveData. Callers set the mode with
 * updateUnlockClock and then call the update methods, because saving or switching the mode does
 * not refresh the LiveData.
 */
package com.dorsalia.module.main.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dorsalia.module.main.R
import com.dorsalia.module.main.manager.FloatViewPrefs as UnlockClockManager
import com.dorsalia.module.main.helper.NotificationConfig as GlobalHelperConfigManager

class SideNotificationViewModel : ViewModel() {

  val clockLiveData = MutableLiveData<String>()

  val helperLiveData = MutableLiveData<String>()

  /**
   * When true, selects helperName, floatViewAvatar and the portrait flag; when false, selects the
   * unlock-report counterparts.
   */
  private var useUnlockClock = true

  fun updateHelperText() {
    // Ignores the mode. After saveText("A") with the mode false, isEditNewUnlockNickName is true,
    // so "A" is shown from then on in either mode.
    val helperText = if (GlobalHelperConfigManager.getInstance().isEditNewUnlockNickName) {
      GlobalHelperConfigManager.getInstance().unlockReportNickName
    } else {
      GlobalHelperConfigManager.getInstance().helperName
    }
    // Setting value directly must happen on the main thread.
    helperLiveData.value = helperText
  }

  fun updateClockText() {
    val clockPkg = if (useUnlockClock) {
      UnlockClockManager.getInstance().floatViewAvatar
    } else {
      UnlockClockManager.getInstance().lockReportFloatAvatar
    }
    clockLiveData.value = clockPkg
  }

  fun saveText(text: String?) {
    if (useUnlockClock) {
      GlobalHelperConfigManager.getInstance().helperName = text
    } else {
      GlobalHelperConfigManager.getInstance().unlockReportNickName = text
      // Setting this flag is what makes updateHelperText switch to the report nickname.
      GlobalHelperConfigManager.getInstance().isEditNewUnlockNickName = true
    }
  }

  fun updateUnlockClock(useUnlockClock: Boolean) {
    this.useUnlockClock = useUnlockClock
  }

  /**
   * The portrait argument goes to whichever has-edit flag the current mode selects.
   */
  fun setClockEnabled(portrait: Boolean) {
    if (useUnlockClock) {
      GlobalHelperConfigManager.getInstance().setHasEditPortrait(portrait)
    } else {
      GlobalHelperConfigManager.getInstance().setHasEditUnlockReportPortrait(portrait)
    }
  }

  companion object {
    //侧边通知背景
    val sideBgResIds = listOf(
        R.drawable.bg_side_notification_1,
        R.drawable.bg_side_notification_2,
        R.drawable.bg_side_notification_3
    )
  }

}
