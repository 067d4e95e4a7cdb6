/*
 * Reacts to each non-null URL by handing two blocks to the view model's launchCoroutine. One shows
 * a message and logs an upload failure. The other uploads, logs success and shows a dialog whose
 * confirm button opens the QR code link. Null values are ignored.
 */
package com.dorsalia.module.main.card

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.module.main.R
import com.dorsalia.module.main.ad.AdActionLauncher
import com.dorsalia.module.main.databinding.DialogQqDiySaveBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Uploads the saved card JSON, then offers to open the resulting QR code link.
internal class UrlChangeObserver(val activity: QQFriendProfileCardActivity) :
  Observer<String?> {
  override fun onChanged(url: String?) {
    if (url != null) {
      activity.viewModel.launchCoroutine(
        {
          ToastUtils.show(it.message.toString())
          activity.viewModel.trackEvent(
            activity = activity,
            event = "qq_diy_card_click_save_upload_json",
            "result" to "上传失败"
          )
          // Both blocks clear jsonLiveData and hide loading, so loading ends either way.
          activity.viewModel.jsonLiveData.postValue(null)
          activity.viewModel.hideLoading()
        },
        {
          activity.viewModel.showLoading()
          // Loading is shown before the upload. The success event below is logged only after
          // uploadLottieJson returns.
          val b = activity.viewModel.uploadLottieJson(url)
          activity.viewModel.trackEvent(
            activity = activity,
            event = "qq_diy_card_click_save_upload_json",
            "result" to "上传成功"
          )
          // Fetched before the main-thread launch and captured by the confirm listener below.
          val qrCodeUrl = activity.viewModel.getQrCodeUrl()
          // Dialog work goes to the main thread. The launch does not wait, so hideLoading below
          // can run before the dialog appears.
          activity.lifecycleScope.launch(Dispatchers.Main) {
            val dialog = DialogQqDiySaveBinding.inflate(activity.layoutInflater)
            val alertDialog = AlertDialog.Builder(activity, R.style.TransparentDialog)
              .setView(dialog.root)
              .setCancelable(true)
            val alert = alertDialog.show()
            with(dialog) {
              // Confirm logs the click, opens the link, marks the view model busy and closes the
              // dialog.
              confirm.setOnClickListener {
                activity.viewModel.trackEvent(
                  activity = activity,
                  event = "qq_diy_card_click_save_open_web",
                  "clickResult" to "confirm"
                )
                AdActionLauncher.openBrowser(qrCodeUrl)
                activity.viewModel.setBusy(true)
                alert.dismiss()
              }
              // Logged when the dialog is set up, not on a click.
              activity.viewModel.trackEvent(
                activity = activity,
                event = "qq_diy_card_show_use_dialog"
              )
            }
          }
          activity.viewModel.hideLoading()
          activity.viewModel.jsonLiveData.postValue(null)
        }
      )
    }
  }
}
