/*
 * Shows a bottom sheet where the user types a title and a description, then exports a copy of a
 * widget config carrying those texts through WidgetSaveManager and toasts the path it returns. The
 * companion show() either reuses the dialog already registered under its tag or creates one, and
 * sets configV2 in both cases. onStart stretches the sheet and, after layout, fixes its peek
 * height. The save button builds the exported config from configV2, falling back to the shared
 * view model's config.
 */
package com.dorsalia.module.main.widgetv4.edit.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfigV2
import com.dorsalia.module.main.content.base.BaseActivity
import com.dorsalia.module.main.databinding.FragmentWidgetExportDialogBinding
import com.dorsalia.module.main.manager.CustomWidgetConfigParser
import com.dorsalia.module.main.widgetv4.WidgetEditViewModel
import com.dorsalia.module.main.widgetv4.helper.WidgetSaveManager

class WidgetExportFragmentDialog : BottomSheetDialogFragment() {

    /**
     * Scoped to the activity, so it is the same instance the editing screen uses; it supplies the
     * fallback config and the isPreviewing flag.
     */
    private val viewModel by activityViewModels<WidgetEditViewModel>()

    private lateinit var viewBinding: FragmentWidgetExportDialogBinding

    /**
     * show() assigns it before showing; a dialog the system recreated (after a rotation) has none
     * and exports the activity's config, which is what show() is given.
     */
    var configV2: CustomWidgetConfigV2? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = FragmentWidgetExportDialogBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            val bottomSheet: View = it.findViewById(R.id.design_bottom_sheet)
            // design_bottom_sheet is the Material container that holds this view; with
            // MATCH_PARENT the sheet fills the screen height.
            bottomSheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        // Posted so it runs after layout, when measuredHeight is known; using it as the peek
        // height makes the sheet open showing all of its content.
        view?.post {
            val parent = requireView().parent as View
            val params = parent.layoutParams as CoordinatorLayout.LayoutParams
            val behavior = params.behavior as BottomSheetBehavior<*>?
            behavior!!.peekHeight = requireView().measuredHeight
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    private fun initView() {
        (viewBinding.titleLayout.getmLeftButton() as View).setOnClickListener {
            dismiss()
        }
        // 保存
        (viewBinding.titleLayout.getmRightButton() as View).setOnClickListener {
            // An empty title makes the click do nothing, with no message; the description may stay
            // empty.
            if (viewBinding.editFirst.text.toString().isEmpty()) {
                return@setOnClickListener
            }
            (requireActivity() as BaseActivity).showLoading()
            // Re-parsing the JSON means title and desc are set on the parsed result, not on the
            // source config object.
            val config = CustomWidgetConfigParser().parseWidgetConfig((configV2 ?: viewModel.config).toJSONString()).apply {
                title = viewBinding.editFirst.text.toString()
                desc = viewBinding.editSecond.text.toString()
            }
            // Runs synchronously between showLoading and dismissLoading.
            val path = WidgetSaveManager.saveWidget(false, viewModel.isPreviewing, config)
            (requireActivity() as BaseActivity).dismissLoading()
            ToastUtils.show("导出成功,路径:$path")
            dismiss()
        }
    }

    private fun initData() {

    }

    companion object {

        fun show(fragmentManager: FragmentManager, configV2: CustomWidgetConfigV2) {
            val tag = WidgetExportFragmentDialog::class.java.simpleName
            // The tag is the class's simple name, so repeated calls find the same dialog.
            with(fragmentManager.findFragmentByTag(tag)) {
                if (this != null) {
                    (this as WidgetExportFragmentDialog).configV2 = configV2
                    // commitNow applies the show at once instead of queuing it.
                    fragmentManager.beginTransaction().show(this).commitNow()
                } else {
                    WidgetExportFragmentDialog().apply {
                        // Set before show() so it is in place by the time the save button can be
                        // pressed.
                        this.configV2 = configV2
                        this.show(fragmentManager, tag)
                    }
                }
            }
        }
    }
}
