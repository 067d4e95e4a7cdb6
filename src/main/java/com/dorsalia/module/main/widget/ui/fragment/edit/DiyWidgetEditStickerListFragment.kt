/*
 * Shows the widget editor's stickers as a selectable list, filtered by a type index taken from the
 * activity-scoped WidgetEditViewModel. When indexLiveData emits, loadData refills the local
 * stickers list from viewModel.stickers and redraws the RecyclerView with a layout animation, and
 * StickerAdapter draws each row from that same list. Tapping a row makes it the view model's
 * current sticker, which is highlighted on the next bind. A checkbox on text stickers and on some
 * shape stickers opens a dialog that sets the sticker's label and isVisible flag.
 */
package com.dorsalia.module.main.widget.ui.fragment.edit

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.widget.CheckBox
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.dorsalia.module.main.R
import com.dorsalia.module.main.databinding.FragmentDiyWidgetEditStickerListBinding
import com.dorsalia.module.main.databinding.ItemDiyWidgetSelectTickerBinding
import com.dorsalia.module.main.edit.viewmodel.WidgetEditViewModel
import com.dorsalia.module.main.hideView
import com.dorsalia.module.main.showToast
import com.dorsalia.module.main.showView
import com.dorsalia.module.main.utils.PlaceholderTextUtils
import com.dorsalia.module.main.widget.ui.view.sticker.LineSticker
import com.dorsalia.module.main.widget.ui.view.sticker.ProgressLineSticker
import com.dorsalia.module.main.widget.ui.view.sticker.ShapeShadowSticker
import com.dorsalia.module.main.widget.ui.view.sticker.StickerItem
import com.dorsalia.module.main.widget.ui.view.sticker.SvgSticker
import com.dorsalia.module.main.widget.ui.view.sticker.TextSticker
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DiyWidgetEditStickerListFragment : Fragment() {

    private lateinit var binding: FragmentDiyWidgetEditStickerListBinding

    /**
     * Scoped to the activity, so the sticker list and the current selection are shared with the
     * other editor fragments of that activity.
     */
    private val viewModel by activityViewModels<WidgetEditViewModel>()

    private lateinit var mAdapter: StickerAdapter

    /**
     * Filtered copy of viewModel.stickers that the adapter reads by position; it is cleared and
     * refilled in place, so the adapter always sees the latest filter result.
     */
    private val stickers = mutableListOf<StickerItem>()

    /**
     * Set in onViewCreated and reassigned to the RecyclerView before each refresh, so the rows
     * animate in again after every filter change.
     */
    private lateinit var layoutAnimationController: LayoutAnimationController

    companion object {
        fun newInstance(): DiyWidgetEditStickerListFragment {
            val fragment = DiyWidgetEditStickerListFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?
    ): View {
        binding = FragmentDiyWidgetEditStickerListBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null selection means nothing is current any more, so every row is redrawn to drop its
        // highlight colour.
        viewModel.currentStickerLiveData.observe(viewLifecycleOwner) {
            if (it == null) {
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged()
                }
            }
        }
        // loadData notifies mAdapter, so the adapter has to exist before the indexLiveData
        // observer can run.
        mAdapter = StickerAdapter()
        binding.mRecyclerView.adapter = mAdapter
        viewModel.indexLiveData.observe(viewLifecycleOwner) { index ->
            loadData(index)
        }
        layoutAnimationController = AnimationUtils.loadLayoutAnimation(requireContext(),
                R.anim.layout_animation
        )
    }

    private fun loadData(index: Int?) {
        // The coroutine belongs to the view lifecycle and is cancelled with the view; an exception
        // is shown as a toast through the handler instead of reaching the default handler.
        viewLifecycleOwner.lifecycleScope.launch(CoroutineExceptionHandler { _, throwable ->
            showToast(throwable.message.toString())
        }) {
            // Clearing first makes each call replace the list for the new index instead of
            // appending to the previous result.
            stickers.clear()
            // Filter the stickers by the selected type; any other value shows all of them
            when (index) {
                // Example: index 1 keeps only TextSticker instances, in the order they have in
                // viewModel.stickers.
                1 -> {
                    viewModel.stickers.forEach { sticker ->
                        if (sticker is TextSticker) {
                            stickers.add(sticker)
                        }
                    }
                }
                2 -> {
                    viewModel.stickers.forEach { sticker ->
                        if (sticker is SvgSticker) {
                            stickers.add(sticker)
                        }
                    }
                }
                4 -> {
                    viewModel.stickers.forEach { sticker ->
                        if (sticker is ProgressLineSticker) {
                            stickers.add(sticker)
                        }
                    }
                }
                5 -> {
                    // The empty ProgressLineSticker branch is tested first, so a sticker matching
                    // it is never added here, even if it would also match ShapeShadowSticker.
                    viewModel.stickers.forEach { sticker ->
                        when (sticker) {
                            is ProgressLineSticker -> {
                            }
                            is ShapeShadowSticker -> {
                                // Indexes 5 and 7 split ShapeShadowSticker into disjoint groups:
                                // opacity 16 with zIndex 3 lands here, opacity 16 with zIndex 512
                                // lands under 7, and opacity 10 with zIndex 512 appears in
                                // neither.
                                if (sticker.opacity != 2048) {
                                    if (sticker.zIndex != 512) {
                                        stickers.add(sticker)
                                    }
                                }
                            }

                        }
                    }
                }

                6 -> {
                    viewModel.stickers.forEach { sticker ->
                        if (sticker is LineSticker) {
                            stickers.add(sticker)
                        }
                    }
                }

                7 -> {
                    viewModel.stickers.forEach { sticker ->
                        when (sticker) {
                            is ProgressLineSticker -> {
                            }
                            is ShapeShadowSticker -> {
                                // Same test as the one in onBindViewHolder, so every sticker
                                // listed here gets the quick-edit checkbox; change both together.
                                if (sticker.opacity == 2048 || (sticker.opacity == 16 && sticker.zIndex == 512)) {
                                    stickers.add(sticker)
                                }
                            }
                        }
                    }
                }
                else -> {
                    // Null, 3 and any other unmatched index list every sticker.
                    stickers.addAll(viewModel.stickers)
                }
            }
            launch(Dispatchers.Main) {
                // Reassigning the animation right before notifyDataSetChanged makes the rows play
                // it again for the new data.
                binding.mRecyclerView.layoutAnimation = layoutAnimationController
                mAdapter.notifyDataSetChanged()
            }

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Inner class, so it reads the fragment's stickers list, viewModel and layoutInflater
     * directly; getItemCount and position both refer to that list.
     */
    inner class StickerAdapter :
            RecyclerView.Adapter<DataBindingViewHolder<ItemDiyWidgetSelectTickerBinding>>() {

        override fun onCreateViewHolder(parent: ViewGroup,
                                        viewType: Int
        ): DataBindingViewHolder<ItemDiyWidgetSelectTickerBinding> {
            val itemBinding = ItemDiyWidgetSelectTickerBinding.inflate(layoutInflater, parent, false)
            return DataBindingViewHolder(itemBinding)
        }

        override fun onBindViewHolder(holder: DataBindingViewHolder<ItemDiyWidgetSelectTickerBinding>,
                                      position: Int
        ) {
            val item = stickers[position]
            val name: String
            // Holders are recycled, so the checkbox is hidden and its old listener removed before
            // isChecked is set; otherwise setting the state would fire the previous row's listener
            // and open a dialog for the wrong sticker.
            holder.binding.cbQuickEdit.hideView()
            holder.binding.cbQuickEdit.setOnCheckedChangeListener(null)
            when (item) {
                is TextSticker -> {
                    holder.binding.cbQuickEdit.showView()
                    val quickEdit = holder.binding.cbQuickEdit
                    quickEdit.isChecked = item.isVisible
                    // Any change opens showEditDialog, which opens the dialog only when the box is
                    // now checked and otherwise just clears isVisible.
                    holder.binding.cbQuickEdit.setOnCheckedChangeListener { _, isChecked ->
                        showEditDialog(quickEdit,item)
                    }
                    // The row title is the sticker's input text with its placeholder tokens
                    // replaced.
                    name = PlaceholderTextUtils.replaceTokens(item.inputText)
                }
                is SvgSticker -> {
                    holder.binding.cbQuickEdit.isChecked = item.isVisible
                    // Other types are named with a fixed label plus position + 1, counted within
                    // the filtered list; position 2 gives the label followed by 3.
                    name = "图标" + (position + 1)
                }

                is ProgressLineSticker -> {
                    name = "进度条" + (position + 1)
                }
                is ShapeShadowSticker -> {
                    // Matches the index 7 filter in loadData: these shapes get the checkbox and
                    // one label, and all other shapes get the other label.
                    if (item.opacity == 2048 || (item.opacity == 16 && item.zIndex == 512)) {
                        holder.binding.cbQuickEdit.showView()
                        val quickEdit = holder.binding.cbQuickEdit
                        quickEdit.isChecked = item.isVisible
                        holder.binding.cbQuickEdit.setOnCheckedChangeListener { _, isChecked ->
                            showEditDialog(quickEdit,item)
                        }
                        name = "贴图" + (position + 1)
                    }else{
                        name = "形状" + (position + 1)
                    }

                }
                is LineSticker -> {
                    name = "线条" + (position + 1)
                }
                else -> {
                    name = "插件" + (position + 1)
                }
            }
            holder.binding.tvName.text = name
            // currentSticker is set directly because postValue delivers later, and the
            // notifyDataSetChanged rebind needs the new selection at once to move the highlight.
            holder.binding.root.setOnClickListener {
                viewModel.currentSticker = item
                viewModel.currentStickerLiveData.postValue(item)
                notifyDataSetChanged()
            }
            // Selection uses StickerItem equality, so the selected state and the text colour
            // always agree for each row.
            holder.binding.tvName.isSelected = viewModel.currentSticker == item
            if (viewModel.currentSticker == item) {
                holder.binding.tvName.setTextColor(Color.parseColor("#39B6FE"))
            } else {
                holder.binding.tvName.setTextColor(Color.parseColor("#444444"))
            }
        }

        private fun showEditDialog(quickEdit: CheckBox, item: StickerItem) {

            if (quickEdit.isChecked) {
                // Inflated without a parent because the dialog supplies the container through
                // setView.
                val view = LayoutInflater.from(requireContext()).inflate(R.layout.layout_edit, null, false)
                val editText = view.findViewById<EditText>(R.id.editText)
                editText.setText(item.label)
                // Cancel unchecks the box and hides the sticker, and OK stores the typed text as
                // the label and marks it visible; unchecking fires the checkbox listener again,
                // which clears isVisible once more.
                val dialog = AlertDialog.Builder(requireContext(), R.style.ELFAlertDialog).setView(view).setTitle("标记为全局变量").setNegativeButton(
                        "取消") { _, _ ->
                    quickEdit.isChecked = false
                    item.isVisible = false
                }.setPositiveButton("确定") { _, _ ->
                    item.isVisible = true
                    item.label = editText.text.toString()
                }.setOnCancelListener {
                    // Dismissing without a button keeps the text as the label when it is not
                    // empty, and otherwise reverts like Cancel.
                    if (editText.text.toString().isNullOrEmpty()) {
                        quickEdit.isChecked = false
                        item.isVisible = false
                    } else {
                        item.isVisible = true
                        item.label = editText.text.toString()
                    }
                }.show()
                // Added after show() because AlertDialog only returns its buttons once it has been
                // created; keeps OK disabled while the field is empty.
                editText.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled = s.toString().length > 0
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }

                })
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#FF888888"))
                // Sets the starting state before any typing, so a sticker with no label opens with
                // OK disabled.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled = editText.text.length > 0

            } else {
                // Unchecking never opens a dialog; it only hides the sticker and leaves its label
                // unchanged.
                item.isVisible = false
            }
        }

        override fun getItemCount(): Int {
            return stickers.size
        }
    }
}
