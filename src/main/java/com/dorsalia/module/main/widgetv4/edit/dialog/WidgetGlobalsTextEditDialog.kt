package com.dorsalia.module.main.widgetv4.edit.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.R as MaterialR
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayoutMediator
import com.dorsalia.module.main.R
import com.dorsalia.module.main.bind.callback.OnResultListener
import com.dorsalia.module.main.databinding.DialogEditWidgetv3TextBinding
import com.dorsalia.module.main.widget.ui.fragment.edit.StickerTextCommonEditFragment
import com.dorsalia.module.main.widget.ui.fragment.edit.StickerTextCountdownEditFragment
import com.dorsalia.module.main.widget.ui.fragment.edit.StickerWeeklyCalendarEditFragment
import com.dorsalia.module.main.widgetv4.helper.PlaceholderTextFormatter

/**
 * 全局变量文本编辑：与 WidgetTextEditDialogV3 相同的输入框和占位符标签页，确认后把文本交给 onConfirm
 */
class WidgetGlobalsTextEditDialog(private val text: String = "", private val onConfirm: (String) -> Unit = {}) :
    BottomSheetDialogFragment(), OnResultListener {
    private lateinit var binding: DialogEditWidgetv3TextBinding
    private val fragments = mutableListOf<Fragment>()
    private val tabTitles = mutableListOf("时间", "计时", "系统", "周历")

    private fun initData() {
        binding.textInputEd.setText(context?.let { PlaceholderTextFormatter.buildSpannableText(text, it) })
        binding.textInputEd.postDelayed({
            binding.textInputEd.apply {
                isFocusable = true
                isFocusableInTouchMode = true
                requestFocus()
                setSelection(text.length)
            }
        }, 100)
        // Order matches tabTitles.
        fragments.add(StickerTextCommonEditFragment.FACTORY.create(StickerTextCommonEditFragment.Style.TIME.name).apply {
            editListener = this@WidgetGlobalsTextEditDialog
        })
        fragments.add(StickerTextCountdownEditFragment().also { it.setCallback(this) })
        fragments.add(StickerTextCommonEditFragment.FACTORY.create(StickerTextCommonEditFragment.Style.SYSTEM.name).apply {
            editListener = this@WidgetGlobalsTextEditDialog
        })
        fragments.add(StickerWeeklyCalendarEditFragment.newInstance().apply {
            callback = this@WidgetGlobalsTextEditDialog
        })
        binding.viewPager2.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment = fragments[position]

            override fun getItemCount(): Int = fragments.size
        }
        TabLayoutMediator(binding.tabLayout, binding.viewPager2) { tab, position -> tab.text = tabTitles[position] }.attach()
        binding.confirmButton.setOnClickListener {
            // An empty input keeps the old value.
            val newText = binding.textInputEd.text?.toString()
            if (!newText.isNullOrEmpty()) {
                onConfirm(newText)
            }
            dismiss()
        }
        binding.backIv.setOnClickListener { dismiss() }
    }

    /**
     * Inserts the picked snippet at the caret, or appends it when there is none.
     */
    override fun onResult(text: String) {
        val start = binding.textInputEd.selectionStart
        val editable = binding.textInputEd.editableText
        if (start >= 0 && start < editable.length) {
            editable.insert(start, text)
        } else {
            editable.append(text)
        }
        val raw = binding.textInputEd.text.toString()
        binding.textInputEd.setText(context?.let { PlaceholderTextFormatter.buildSpannableText(raw, it) })
        binding.textInputEd.setSelection(raw.length)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is not restored, so a recreated dialog closes.
        if (savedInstanceState != null) {
            dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_edit_widgetv3_text, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            it.findViewById<View>(MaterialR.id.design_bottom_sheet).layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        view?.post {
            val params = (requireView().parent as View).layoutParams as CoordinatorLayout.LayoutParams
            (params.behavior as BottomSheetBehavior<*>?)!!.peekHeight = requireView().measuredHeight
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
    }
}
