/*
 * A bottom sheet collects three text values, stores them on a view model shared with the host
 * activity, and renders a preview of them into a shared card bitmap on save. Each edit field's
 * watcher copies its text into a view model field, a length counter and a preview label. onResume
 * writes the stored values back into the fields, which fires those same watchers. A throttled save
 * click checks that no field is blank and then calls requireVip. Its success callback draws the
 * preview into the view model's canvas, publishes the result and dismisses the sheet.
 */
package com.dorsalia.module.main.card

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.drawToBitmap
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import com.jakewharton.rxbinding3.view.clicks
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.databinding.FragmentSelfDefineDialogBinding
import com.dorsalia.module.main.prepareForCapture
import java.util.concurrent.TimeUnit
import com.dorsalia.module.main.widget.ui.fragment.edit.BaseBottomSheetDialogFragment

class SelfDefineBottomDialogFragment : BaseBottomSheetDialogFragment() {
    /**
     * Scoped to the activity, so the entered values and the canvas outlive this sheet and are seen
     * by other fragments of the same activity.
     */
    private val viewModel: QQFriendProfileCardViewModel by activityViewModels()

    companion object {
        fun show(activity: FragmentActivity) {
            showIn(activity.supportFragmentManager)
        }

        // A fragment already registered under the tag is cast and shown with commitNow instead of
        // adding a second copy; the cast throws if another fragment type holds that tag.
        fun showIn(fragmentManager: FragmentManager) {
            (fragmentManager.findFragmentByTag("SelfDefineBottomDialogFragment")
                ?.let { it as SelfDefineBottomDialogFragment }
                ?.let { fragmentManager.beginTransaction().show(it).commitNow() }
                ?: SelfDefineBottomDialogFragment().show(
                    fragmentManager,
                    "SelfDefineBottomDialogFragment"
                ))
        }
    }

    /**
     * Assigned in onCreateView; reading it before then throws.
     */
    private lateinit var viewBinding: FragmentSelfDefineDialogBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The root is not attached here because the fragment framework attaches the returned view
        // itself.
        viewBinding = FragmentSelfDefineDialogBinding.inflate(inflater, container, false)
        // Runs each time the view is created, so a recreated sheet records the event again.
        viewModel.trackEvent(requireContext(), "qq_diy_card_enter_self_define")
        return viewBinding.root
    }

    override fun onResume() {
        super.onResume()
        // onViewCreated has already registered the watchers, so setting this text also refreshes
        // the counters and preview labels from the stored values.
        viewBinding.etThird.setText(viewModel.authTitle)
        viewBinding.etFirst.setText(viewModel.authSource)
        viewBinding.etSecond.setText(viewModel.authCompany)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // Typing "abcd" shows "4/8". The 8 is only displayed and is not enforced by this watcher.
        viewBinding.etThird.addTextChangedListener(buildCardTextWatcher {
            setAfterTextChangedListener {
                viewBinding.tvLabel3.text =
                    it.toString().length.toString() + "/" + 8
                viewModel.authTitle = it.toString()
                viewBinding.tvLabel6.text = it.toString()
            }
        })

        viewBinding.etFirst.addTextChangedListener(buildCardTextWatcher {
            setAfterTextChangedListener {
                viewBinding.tvLabel1.text =
                    it.toString().length.toString() + "/" + 8
                viewModel.authSource = it.toString()
                viewBinding.tvLabel4.text = it.toString()
            }
        }
        )
        viewBinding.etSecond.addTextChangedListener(buildCardTextWatcher {
            setAfterTextChangedListener {
                viewBinding.tvLabel2.text =
                    it.toString().length.toString() + "/" + 14
                viewModel.authCompany = it.toString()
                viewBinding.tvLabel5.text = it.toString()
            }
        }
        )

        // The safe call means nothing closes the sheet from this button if it is missing.
        viewBinding.titleLayout.getmLeftButton()?.setOnClickListener {
            dismissAllowingStateLoss()
        }

        // After a click is accepted, further clicks within one second are dropped, so a fast
        // double tap saves once.
        viewBinding.rcContainer.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            viewModel.trackEvent(requireContext(), "qq_diy_card_click_save_logo")
            // The blank check runs before requireVip, so empty input never reaches that check.
            if (!hasContent()) {
                ToastUtils.show("修改的内容不能为空")
                return@subscribe
            }
            viewModel.requireVip(requireActivity(),
                success = {
                    (requireActivity() as BaseActivity).showLoading()
                    viewBinding.ivIcon.prepareForCapture()

                    viewModel.canvasBitmap.eraseColor(Color.TRANSPARENT)
                    val layoutBitmap = viewBinding.rootLayout.drawToBitmap()

                    // Draw the scaled header preview onto the card canvas
                    viewModel.canvas.apply {
                        // Saving and restoring in finally keeps the translation from leaking into
                        // later draws on the shared canvas, even if scaling throws.
                        val saveCount = save()
                        try {
                            translate(240f, 70f)
                            // The whole layout is scaled to 546×296 with filtering. It is drawn
                            // with its top-left corner at (240, 70) and a destination rect equal
                            // to its own size, so no second scaling occurs.
                            val small = Bitmap.createScaledBitmap(layoutBitmap, 546, 296, true)
                            drawBitmap(
                                small,
                                null,
                                Rect(0, 0, small.width, small.height),
                                null
                            )
                        } finally {
                            restoreToCount(saveCount)
                        }
                    }
                    viewModel.customBitmap = viewModel.canvasBitmap
                    viewModel.logoItemLiveData.postValue(null)

                    (requireActivity() as BaseActivity).dismissLoading()
                    dismiss()
                },
                fail = {

                },
                fromWhere = "DIY名片自定义认证"
            )
        }
    }

    /**
     * All three fields must be non-blank, so text made only of spaces counts as empty.
     */
    private fun hasContent(): Boolean {
        return viewBinding.etFirst.text.toString().isNotBlank()
                && viewBinding.etSecond.text.toString().isNotBlank()
                && viewBinding.etThird.text.toString().isNotBlank()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
