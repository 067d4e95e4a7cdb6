/*
 * A bottom sheet for choosing how the praise header appears: hidden (2), shown (1) or full screen
 * (3). Each tap posts the code to headerTypeLiveData on the activity-scoped view model, logs a
 * tracking event and closes the sheet. The sheet also observes that LiveData to put a tag on
 * whichever option is current. Full screen is refused with an alert when the current theme from
 * jsonNameLiveData is not one of two allowed names. The companion show reuses an instance already
 * registered under the tag.
 */
package com.dorsalia.module.main.card

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dorsalia.module.main.R
import com.dorsalia.module.main.databinding.FragmentPraiseStatusDialogBinding
import com.dorsalia.module.main.invisible
import com.dorsalia.module.main.visible

class PraiseBottomDialogFragment : BottomSheetDialogFragment() {
    /**
     * Scoped to the host activity, so the posted header type outlives this dismissed sheet and
     * reaches the activity's other observers.
     */
    private val viewModel by activityViewModels<QQFriendProfileCardViewModel>()
    /**
     * Set in onCreateView; reading it before then throws.
     */
    private lateinit var viewBinding: FragmentPraiseStatusDialogBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), R.style.CommentBottomSheetStyle).apply {
            this.behavior.apply {
                // Opens fully expanded instead of at peek height.
                this.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The third argument is false because the fragment framework attaches the returned root
        // itself.
        viewBinding = FragmentPraiseStatusDialogBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {

        viewBinding.ivHide.setOnClickListener {
            // postValue delivers on the main thread later, so the value lands after dismiss() has
            // started.
            viewModel.headerTypeLiveData.postValue(2)  //2 隐藏
            viewModel.trackEvent(requireContext(), "qq_diy_card_praise_show_status", "status" to "隐藏")
            dismiss()
        }
        viewBinding.ivShow.setOnClickListener {
            viewModel.headerTypeLiveData.postValue(1) //1 显示
            viewModel.trackEvent(requireContext(), "qq_diy_card_praise_show_status", "status" to "显示")
            dismiss()
        }
        viewBinding.ivFull.setOnClickListener {
            // The event is logged before the theme check, so refused full-screen taps are still
            // recorded.
            viewModel.trackEvent(requireContext(), "qq_diy_card_praise_show_status", "status" to "全屏")
            // When there is a conflict, nothing is posted and the sheet stays open behind the
            // alert.
            if (!checkThemeConflict()) {   //3 全屏
                viewModel.headerTypeLiveData.postValue(3)
                dismiss()
            }
        }
        // Bound to the view lifecycle. An existing value is delivered on start, so the current
        // mode is tagged as soon as the sheet opens. Null or other codes leave the tags unchanged.
        viewModel.headerTypeLiveData.observe(viewLifecycleOwner, Observer {
            when (it) {
                1 -> {
                    viewBinding.ivHideTag.invisible()
                    viewBinding.ivFullTag.invisible()
                    viewBinding.ivShowTag.visible()
                }
                2 -> {
                    viewBinding.ivHideTag.visible()
                    viewBinding.ivFullTag.invisible()
                    viewBinding.ivShowTag.invisible()
                }
                3 -> {
                    viewBinding.ivHideTag.invisible()
                    viewBinding.ivFullTag.visible()
                    viewBinding.ivShowTag.invisible()
                }
            }
        })
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Shows a hint and returns true when the current theme can't be combined with full-screen praise
    private fun checkThemeConflict(): Boolean {
        // A missing theme or name falls back to the default name and so never conflicts.
        val theme = viewModel.jsonNameLiveData.value?.name ?: "默认"
        // Example: any theme name other than the two accepted ones shows the alert and returns
        // true.
        if (theme != "默认" && theme != "透明") {
            AlertDialog.Builder(requireContext(), R.style.ELFAlertDialog)
                .setTitle("提示")
                .setMessage("你已使用${theme}主题，无法跟全屏点赞搭配使用，全屏点赞仅支持默认主题和透明主题")
                .setPositiveButton("确定", null)
                .show()
            return true
        }
        return false
    }

    companion object {
        /**
         * Looks up the fragment by tag. If one exists, it is shown synchronously with commitNow
         * instead of adding a second copy.
         */
        fun show(fm: FragmentManager) {
            val tag = "PraiseBottomDialogFragment"
            // The nullable cast throws if a fragment of another type holds this tag.
            val df = fm.findFragmentByTag(tag) as PraiseBottomDialogFragment?
            if (df != null) {
                fm.beginTransaction().show(df).commitNow()
            } else {
                PraiseBottomDialogFragment().show(fm, tag)
            }
        }
    }
}
