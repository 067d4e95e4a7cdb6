/*
 * Shows a bottom sheet that offers sources for a custom animation and passes the chosen one to a
 * follow-up bottom sheet. The isGif flag decides which options appear. When it is true, the video
 * and link buttons show and each button logs an event with its type. When it is false, only the
 * image button shows and logs a different event. Launcher finds an existing instance by tag and
 * shows it again, or else creates one with the flag set. The flag survives recreation through the
 * saved instance state.
 */
package com.dorsalia.module.main.card

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dorsalia.module.main.R
import com.dorsalia.module.main.databinding.FragmentLottieDefineDialogBinding
import com.dorsalia.module.main.gone
import com.dorsalia.module.main.visible

class LottieDefineBottomDialogFragment: BottomSheetDialogFragment() {
  /**
   * The view model is scoped to the hosting activity, so it outlives this sheet's dismissal.
   */
  private val viewModel by activityViewModels<QQFriendProfileCardViewModel>()
  /**
   * It must be set before the view is created, because initView reads it only once, in
   * onViewCreated.
   */
  var isGif = false
  private lateinit var viewBinding: FragmentLottieDefineDialogBinding

  private fun initView() {
    if (isGif) {
      viewBinding.videoImage.visible()
      viewBinding.linkImage.visible()
    } else {
      viewBinding.videoImage.gone()
      viewBinding.linkImage.gone()
    }
    // Each button opens its follow-up sheet on the activity before dismissing this one. The image
    // button also passes isGif on, so the next sheet knows which mode it serves.
    viewBinding.gifImage.setOnClickListener {
      if (isGif){
        viewModel.trackEvent(requireContext(), "qq_diy_card_click_lottie_self_define_type", "type" to "gif")
      }else{
        viewModel.trackEvent(requireContext(), "qq_diy_card_click_sticker_self_define")
      }
      LottieGifBottomDialogFragment.show(requireActivity(), isGif)
      dismiss()
    }
    viewBinding.videoImage.setOnClickListener {
      viewModel.trackEvent(requireContext(), "qq_diy_card_click_lottie_self_define_type", "type" to "mp4")
      LottieVideoBottomDialogFragment.show(requireActivity())
      dismiss()
    }
    viewBinding.linkImage.setOnClickListener {
      viewModel.trackEvent(requireContext(), "qq_diy_card_click_lottie_self_define_type", "type" to "link")
      LottieLinkBottomDialogFragment.show(requireActivity())
      dismiss()
    }
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialog = BottomSheetDialog(requireContext(), R.style.CommentBottomSheetStyle)
    val behavior = dialog.behavior
    // Starting expanded shows the whole sheet at once instead of its partly collapsed peek height.
    behavior.state = BottomSheetBehavior.STATE_EXPANDED
    return dialog
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    super.onCreateView(inflater, container, savedInstanceState)
    // Restores the flag after recreation and keeps the current value when the key is missing.
    savedInstanceState?.let { isGif = it.getBoolean("isGif", isGif) }

    viewBinding = FragmentLottieDefineDialogBinding.inflate(inflater, container, false)

    return viewBinding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    initView()
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putBoolean("isGif", isGif)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  companion object Launcher {
    /**
     * 在传入的 Activity 下创建或获取 LottieDefineBottomDialogFragment，显示自定义动画底部弹窗对话框
     * @param activity 要绑定到的 Activity
     */
    fun show(activity: FragmentActivity, isGif:Boolean = false) {
      val fragmentManager: FragmentManager = activity.supportFragmentManager
      showIn(fragmentManager, isGif)
    }

    fun showIn(fragmentManager: FragmentManager, isGif: Boolean) {
      // 如果 fragmentManager 中已经存在了同类型的 BottomDialogFrag，则将其重新显示
      // 如果不存在同类型的 BottomFragment，则直接通过 .show 方法新建一个并显示
      fragmentManager.run {
        // This lookup finds an earlier instance only because the show call below uses the same tag
        // string.
        findFragmentByTag("LottieDefineBottomDialogFragment")
          ?.let {
            it as LottieDefineBottomDialogFragment
            val transaction = beginTransaction().apply {
              show(it)
            }
            it.isGif = isGif
            transaction.commitNow()
          } ?: run {
            LottieDefineBottomDialogFragment().also {
              it.isGif = isGif
              it.show(this, "LottieDefineBottomDialogFragment")
            }
          }
      }
    }
  }
}
