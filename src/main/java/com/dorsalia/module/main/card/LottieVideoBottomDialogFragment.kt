package com.dorsalia.module.main.card

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.module.main.databinding.FragmentLottieVideoDialogBinding
import com.dorsalia.module.main.widget.ui.fragment.edit.BaseBottomSheetDialogFragment
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Self-made template animation from a video of at most 12 s: pick it, then turn it into a Lottie
 * for the current self-defined template.
 */
class LottieVideoBottomDialogFragment : BaseBottomSheetDialogFragment() {
  private val viewModel: QQFriendProfileCardViewModel by activityViewModels()
  private lateinit var viewBinding: FragmentLottieVideoDialogBinding
  private var videoPath = ""

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    super.onCreateView(inflater, container, savedInstanceState)
    viewBinding = FragmentLottieVideoDialogBinding.inflate(inflater, container, false)
    return viewBinding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    viewBinding.titleLayout.getmLeftButton()?.setOnClickListener { dismissAllowingStateLoss() }
    viewBinding.btnConfirm.setOnClickListener {
      if (videoPath.isEmpty()) {
        Matisse.from(this).choose(MimeType.ofVideo()).addFilter(VideoSizeFilter()).maxSelectable(1).forResult(REQUEST_VIDEO)
        return@setOnClickListener
      }
      viewModel.requireVipWithDefaults(requireActivity(), "DIY名片自定义动画-mp4") { build() }
    }
  }

  private fun build() {
    viewModel.launchCoroutine({
      viewModel.hideLoading()
      ToastUtils.show(it.message.toString())
    }) {
      viewModel.showLoading()
      val outPath = LottieUtil.convertVideoToLottie(videoPath)
      (viewModel.currentTemplateItemLiveData.value as? SelfDefineTemplateItem)?.apply {
        zip = outPath
        source = File(outPath, "data.json").absolutePath
        cardId = File(outPath, "images").absolutePath
        isShowEditFragment = false
        templateType = 1
        viewModel.currentTemplateItemLiveData.postValue(this)
      }
      viewModel.hideLoading()
      // The sheet's views are touched on the main thread only.
      withContext(Dispatchers.Main) { dismissAllowingStateLoss() }
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    if (requestCode == REQUEST_VIDEO && resultCode == Activity.RESULT_OK && data != null) {
      videoPath = Matisse.obtainPathResult(data).firstOrNull() ?: ""
    }
  }

  companion object {
    private const val REQUEST_VIDEO = 124

    fun show(activity: FragmentActivity) {
      val tag = "LottieVideoBottomDialogFragment"
      val fm = activity.supportFragmentManager
      val fragment = fm.findFragmentByTag(tag)
      if (fragment != null) {
        fm.beginTransaction().show(fragment).commitNow()
      } else {
        LottieVideoBottomDialogFragment().show(fm, tag)
      }
    }
  }
}
