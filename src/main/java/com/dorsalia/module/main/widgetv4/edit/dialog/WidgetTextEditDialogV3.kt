/*
 * Shows a bottom-sheet dialog for editing the text of a WidgetTextLayerProperties. The text box is
 * filled with the property's text, styled by PlaceholderTextFormatter, and four tabbed child
 * fragments report snippets back through onResult. onResult inserts each snippet at the cursor and
 * restyles the text. Confirm writes non-empty text back to the property and posts true to the
 * shared view model's loadingState. onCreateView must create the binding before onViewCreated
 * calls initData, and onStart later sizes the sheet.
 */
package com.dorsalia.module.main.widgetv4.edit.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.R as MaterialR
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayoutMediator
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.R
import com.dorsalia.module.main.bind.callback.OnResultListener
import com.dorsalia.module.main.databinding.DialogEditWidgetv3TextBinding
import com.dorsalia.module.main.widget.ui.fragment.edit.StickerTextCommonEditFragment
import com.dorsalia.module.main.widget.ui.fragment.edit.StickerTextCountdownEditFragment
import com.dorsalia.module.main.widget.ui.fragment.edit.StickerWeeklyCalendarEditFragment
import com.dorsalia.module.main.widgetv4.WidgetEditViewModel
import com.dorsalia.module.main.widgetv4.helper.PlaceholderTextFormatter
import com.dorsalia.module.main.widgetv4.widget.WidgetTextLayerProperties

/**
 * The property defaults to a fresh instance. It is read in initData and written only by the
 * confirm button.
 */
class WidgetTextEditDialogV3(private val property: WidgetTextLayerProperties = WidgetTextLayerProperties()) :
    BottomSheetDialogFragment(), OnResultListener {
    private lateinit var binding: DialogEditWidgetv3TextBinding
    /**
     * fragments and tabTitles are parallel lists: the pager and the tab mediator both index them
     * by the same position, so their orders must match.
     */
    private val fragments = mutableListOf<Fragment>()
    private val tabTitles = mutableListOf<String>()
    /**
     * Scoped to the host activity, so the loadingState posted on confirm is seen by anything else
     * sharing that activity's view model.
     */
    private val viewModel by activityViewModels<WidgetEditViewModel>()

    private fun initData() {
        val originalText = property.getText()
        binding.textInputEd.setText(
            context?.let { PlaceholderTextFormatter.buildSpannableText(originalText, it) }
        )
        // Focus and cursor are applied after a 100 ms delay; the cursor is placed using the length
        // of the unformatted text.
        binding.textInputEd.postDelayed({
            binding.textInputEd.apply {
                isFocusable = true
                isFocusableInTouchMode = true
                requestFocus()
                setSelection(originalText.length)
            }
        }, 100)
        tabTitles.add("时间")
        tabTitles.add("计时")
        tabTitles.add("系统")
        tabTitles.add("周历")
        val time = StickerTextCommonEditFragment.FACTORY.create(StickerTextCommonEditFragment.Style.TIME.name).apply {
            editListener = this@WidgetTextEditDialogV3
        }
        val sys = StickerTextCommonEditFragment.FACTORY.create(StickerTextCommonEditFragment.Style.SYSTEM.name).apply {
            editListener = this@WidgetTextEditDialogV3
        }
        val weekly = StickerWeeklyCalendarEditFragment.newInstance().apply {
            callback = this@WidgetTextEditDialogV3
        }
        // The countdown page registers through setCallback, while the other three set a listener
        // property; all four end in onResult.
        val countdown = StickerTextCountdownEditFragment().also { it.setCallback(this) }
        fragments.add(time)
        fragments.add(countdown)
        fragments.add(sys)
        fragments.add(weekly)
        // createFragment hands back the instances built above instead of making new ones.
        binding.viewPager2.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment {
                return this@WidgetTextEditDialogV3.fragments[position]
            }

            override fun getItemCount(): Int {
                return this@WidgetTextEditDialogV3.fragments.size
            }
        }
        TabLayoutMediator(
            binding.tabLayout,
            binding.viewPager2
        ) { tab, position -> tab.text = tabTitles[position] }.attach()
        // Null or empty text leaves the property untouched and posts no loading state, but the
        // dialog is still dismissed.
        binding.confirmButton.setOnClickListener {
            val text = binding.textInputEd.text?.toString()
            Logger.logVerbose("test_text", text.toString())
            if (!text.isNullOrEmpty()) {
                property.setText(text)
                viewModel.loadingState.postValue(true)
            }
            dismiss()
        }
        binding.backIv.setOnClickListener { dismiss() }
    }

    /**
     * For example, with "ab" and the cursor at 1, inserting "X" gives "aXb". A cursor at the end
     * (start equals length) or at -1 takes the append branch instead, with the same result at the
     * end.
     */
    override fun onResult(text: String) {
        val editText = binding.textInputEd
        val start = editText.selectionStart
        val editable = editText.editableText
        if (start >= 0 && start < editable.length) {
            editable.insert(start, text)
        } else {
            editable.append(text)
        }
        // 用插入后的纯文本重新生成带样式的文本，并把光标移到末尾
        val raw = binding.textInputEd.text.toString()
        binding.textInputEd.setText(
            context?.let { PlaceholderTextFormatter.buildSpannableText(raw, it) }
        )
        // Cursor lands at the end of the new text, 3 in the example above.
        binding.textInputEd.setSelection(raw.length)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When restored from saved state, the dialog dismisses itself at once and is never shown
        // again.
        if (savedInstanceState != null) {
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            DataBindingUtil.inflate(inflater, R.layout.dialog_edit_widgetv3_text, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            val bottomSheet = it.findViewById<View>(MaterialR.id.design_bottom_sheet)
            // Stretches the sheet container to the full height of the dialog window.
            bottomSheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        }

        // Posted so the view has been measured; the peek height then equals the content's measured
        // height, so the sheet opens showing all of it.
        view?.post {
            // 1. 找到 Dialog 的父容器（CoordinatorLayout 里的 BottomSheet）
            val parent = requireView().parent as View
            val params = parent.layoutParams as CoordinatorLayout.LayoutParams
            val behavior = (params.behavior as BottomSheetBehavior<*>?)!!
            // 2. 设置 Dialog 初始展开时的峰值高度
            behavior.peekHeight = requireView().measuredHeight
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here because initData needs the binding created in onCreateView.
        initData()
    }
}
