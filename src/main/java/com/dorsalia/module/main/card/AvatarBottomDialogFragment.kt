/*
 * Shows a bottom sheet for choosing how the avatar is displayed. Tapping one of three options
 * posts a code to footerTypeLiveData on the activity-scoped view model, logs a tracking event and
 * dismisses the sheet. The observer in initView marks the option matching the current code,
 * including a value already held when the sheet opens. The companion show reuses a fragment
 * already registered under the fixed tag instead of adding another.
 */
package com.dorsalia.module.main.card

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dorsalia.module.main.R
import com.dorsalia.module.main.databinding.FragmentAvatarStatusDialogBinding
import com.dorsalia.module.main.hide
import com.dorsalia.module.main.show

/**
 * 头像显示方式选择弹窗
 */
class AvatarBottomDialogFragment : BottomSheetDialogFragment() {

  /**
   * Scoped to the activity, so the chosen code outlives this sheet and is seen by any other
   * observers in the same activity.
   */
  private val viewModel by activityViewModels<QQFriendProfileCardViewModel>()

  /**
   * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
   */
  private lateinit var viewBinding: FragmentAvatarStatusDialogBinding

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    return BottomSheetDialog(requireContext(), R.style.CommentBottomSheetStyle).apply {
      // Opens the sheet fully expanded rather than at its peek height.
      behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return FragmentAvatarStatusDialogBinding.inflate(inflater, container, false).apply {
      viewBinding = this
    }.root
  }

  override fun onResume() {
    super.onResume()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    initView()
  }

  private fun initView() {
    viewBinding.apply {
      ivCenter.setOnClickListener {
        // Codes: 1 centered, 3 follow, 2 hidden; the same numbers drive the tag switch below.
        viewModel.footerTypeLiveData.postValue(1)
        viewModel.trackEvent(
          requireContext(),
          "qq_diy_card_avatar_show_status",
          "status" to "居中"
        )
        // Runs right after postValue, which delivers the value on a later main-thread pass.
        dismiss()
      }

      ivFollow.setOnClickListener {
        viewModel.footerTypeLiveData.postValue(3)
        viewModel.trackEvent(
          requireContext(),
          "qq_diy_card_avatar_show_status",
          "status" to "跟随"
        )
        dismiss()
      }

      ivHide.setOnClickListener {
        viewModel.footerTypeLiveData.postValue(2)
        viewModel.trackEvent(
          requireContext(),
          "qq_diy_card_avatar_show_status",
          "status" to "隐藏"
        )
        dismiss()
      }
    }

    // Bound to viewLifecycleOwner, so the observer is removed with the view; codes 1–3 show
    // exactly one tag, any other value leaves tags unchanged.
    viewModel.footerTypeLiveData.observe(viewLifecycleOwner) {
      when (it) {
        1 -> {
          viewBinding.ivHideTag.hide()
          viewBinding.ivFollowTag.hide()
          viewBinding.ivCenterTag.show()
        }
        2 -> {
          viewBinding.ivHideTag.show()
          viewBinding.ivFollowTag.hide()
          viewBinding.ivCenterTag.hide()
        }
        3 -> {
          viewBinding.ivHideTag.hide()
          viewBinding.ivFollowTag.show()
          viewBinding.ivCenterTag.hide()
        }
      }
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  companion object {
    fun show(fm: FragmentManager){
      val tag = "AvatarBottomDialogFragment"
      // A fragment already under this tag is shown again synchronously; otherwise a new instance
      // is shown under the tag.
      val f = fm.findFragmentByTag(tag)
      if (f != null) {
        val ff = f as AvatarBottomDialogFragment
        val trans = fm.beginTransaction()
        trans.show(f)
        trans.commitNow()
      } else {
        AvatarBottomDialogFragment().show(fm,tag)
      }
    }
  }
}
