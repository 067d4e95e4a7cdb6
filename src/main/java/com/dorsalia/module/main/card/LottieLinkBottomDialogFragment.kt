/*
 * Shows a bottom sheet where the user enters or pastes a link and confirms it. The result is
 * written into the template item shared through the activity's view model. On confirm, the text is
 * checked for being non-empty and passed through `requireVipWithDefaults`; its callback then
 * starts `processResult`. `processResult` runs on the IO dispatcher, turns the link into a path
 * with `LottieUtil.getDyUrl`, updates the current item, and dismisses the sheet on the main
 * thread. Failures go to a handler that hides loading and reports on the main thread.
 */
package com.dorsalia.module.main.card

import com.jakewharton.rxbinding3.view.clicks
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.databinding.FragmentLottieLinkDialogBinding
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import com.dorsalia.module.main.widget.ui.fragment.edit.BaseBottomSheetDialogFragment

class LottieLinkBottomDialogFragment : BaseBottomSheetDialogFragment() {
  /**
   * Scoped to the host activity, so the template item changed here is the one the activity and its
   * other screens observe.
   */
  private val viewModel: QQFriendProfileCardViewModel by activityViewModels()
  private lateinit var viewBinding: FragmentLottieLinkDialogBinding
  /**
   * Kept so `onDestroy` can cancel a link still being processed.
   */
  private var job: Job? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    super.onCreateView(inflater, container, savedInstanceState)
    viewBinding = FragmentLottieLinkDialogBinding.inflate(inflater, container, false)
    return viewBinding.root
  }

  override fun onDestroy() {
    super.onDestroy()
    job?.cancel()
  }

  private fun processResult() {
    // The handler hides loading, then hops to the main thread to log, toast the message and track
    // a failure. It also catches a `ClassCastException` from the item cast below.
    job = lifecycleScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, throwable ->
      viewModel.hideLoading()
      lifecycleScope.launch(Dispatchers.Main) {
        yield()
        Logger.logVerbose("BaseBottomSheetDialogFragment", "throwable:${throwable}")
        ToastUtils.showToast(throwable.message.toString())
        viewModel.trackEvent(requireContext(), "qq_diy_card_click_lottie_save_link_result", "save_result" to "失败")
      }
    }) {
      viewModel.showLoading()
      yield()
      val dyUrl = viewBinding.etTitle.text.toString()
      val outPath = LottieUtil.getDyUrl(dyUrl)
      // With no current item, nothing is updated, but success is still tracked and the sheet
      // dismissed.
      viewModel.currentTemplateItemLiveData.value?.also {
        (it as SelfDefineTemplateItem).apply {
          this.zip = outPath
          this.source = File(outPath, "data.json").absolutePath
          this.cardId = File(outPath, "images").absolutePath
          this.isShowEditFragment = false
          this.templateType = 2
          (viewModel.currentTemplateItemLiveData as MutableLiveData<Any?>).postValue(this)
          Logger.logVerbose("LottieLink", "currentSelectLottieLiveData:${it}")
        }
      }
      viewModel.trackEvent(requireContext(), "qq_diy_card_click_lottie_save_link_result", "save_result" to "成功")
      viewModel.hideLoading()
      // The sheet's views are touched on the main thread only.
      withContext(Dispatchers.Main) { dismiss() }

    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    viewModel.trackEvent(requireContext(), "qq_diy_card_lottie_link_enter")
    initView()

  }

  private fun initView() {
    viewBinding.titleLayout.getmLeftButton()?.setOnClickListener { dismissAllowingStateLoss() }
    viewBinding.etTitle.addTextChangedListener(buildCardTextWatcher {
      this.afterTextChangedListener = { s ->
        s.toString().also { str ->
          if (viewBinding.etTitle.isPasteLink) {
            // Keep only the first http(s) link of the pasted text
            val pattern = "http[s]?://(?:(?!http[s]?://)[a-zA-Z]|[0-9]|[$\\-_@.&+/]|[!*\\(\\),]|(?:%[0-9a-fA-F][0-9a-fA-F]))+"
            val matcher = Pattern.compile(pattern).matcher(str)
            if (matcher.find()) {
              // Cleared before `setText`, because `setText` fires this listener again and the new
              // text must not be processed as a paste.
              viewBinding.etTitle.isPasteLink = false
              val group = matcher.group()
              viewBinding.etTitle.setText(group)
              viewBinding.etTitle.setSelection(group.length)
            }
            Logger.logVerbose(
              "LottieLinkBottomDialogFragment", "before:${s} end:${viewBinding.etTitle.text}"
            )
          }
        }
      }


    })


    // `throttleFirst` ignores further taps within one second of an accepted one.
    viewBinding.btnConfirm.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
      if (viewBinding.etTitle.text.toString().isNotEmpty()) {
        viewModel.requireVipWithDefaults(requireActivity(), "DIY名片自定义动画-link") {
          processResult()
        }
      } else {
        ToastUtils.showToast("请输入链接")
      }
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()

  }


  companion object {
    fun show(activity: FragmentActivity) {
      showInternal(activity.supportFragmentManager)
    }

    fun showInternal(
      fm: FragmentManager,
    ) {
      val TAG = "LottieLinkBottomDialogFragment"
      val findFragmentByTag = fm.findFragmentByTag(TAG)
      // An existing instance under the tag is shown again instead of adding a second one.
      // `commitNow` applies this synchronously.
      if (findFragmentByTag != null) {
        (findFragmentByTag as LottieLinkBottomDialogFragment).let { fragment ->
          fm.beginTransaction().apply {
            show(findFragmentByTag)
            commitNow()
          }
        }
      } else {
        LottieLinkBottomDialogFragment().apply {
          show(fm, TAG)
        }
      }


    }


  }


}
