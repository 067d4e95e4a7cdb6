/*
 * Lists the stickers held by the activity-shared view model, filtered by the numeric type posted
 * to typeLiveData, and lets the user select one or mark it for quick edit. Each type change runs
 * initData, which rebuilds the local stickers list inside a coroutine and then redraws the
 * RecyclerView with a layout animation. StickerAdapter binds rows straight from that same list, so
 * positions always refer to the filtered list and not to viewModel.stickerList. Tapping a row
 * writes the selection back to the view model, and updateQuickEdit opens a dialog that sets a
 * sticker's editing flag and text.
 */
package com.dorsalia.module.main.widget.fragment

import android.app.AlertDialog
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
import com.dorsalia.module.main.hide
import com.dorsalia.module.main.show
import com.dorsalia.module.main.toast
import com.dorsalia.module.main.utils.StringUtils
import com.dorsalia.module.main.viewmodel.DiyWidgetEditStickerViewModel
import com.dorsalia.module.main.widget.ui.view.sticker.DrawableSticker
import com.dorsalia.module.main.widget.ui.view.sticker.LineSticker
import com.dorsalia.module.main.widget.ui.view.sticker.PictureSticker
import com.dorsalia.module.main.widget.ui.view.sticker.ShadowShapeSticker
import com.dorsalia.module.main.widget.ui.view.sticker.StickerItem as Sticker
import com.dorsalia.module.main.widget.ui.view.sticker.TextSticker
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DiyWidgetEditStickerListFragment : Fragment() {
    companion object {
        @JvmStatic
        fun newInstance(): DiyWidgetEditStickerListFragment {
            return DiyWidgetEditStickerListFragment().apply {
                arguments = Bundle()
            }
        }
    }

    /**
     * Scoped to the host activity, so type and selection changes made by sibling screens reach
     * this fragment.
     */
    private val viewModel: DiyWidgetEditStickerViewModel by activityViewModels()

    private lateinit var binding: FragmentDiyWidgetEditStickerListBinding

    /**
     * Filtered snapshot read by the adapter; only initData clears and refills it.
     */
    private val stickers = ArrayList<Sticker>()
    private lateinit var adapter: RecyclerView.Adapter<BindingHolder<ItemDiyWidgetSelectTickerBinding>>

    private lateinit var layoutAnimation: LayoutAnimationController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read here, but nothing is taken from them.
        arguments?.let {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentDiyWidgetEditStickerListBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only a null selection triggers a redraw here, which clears the highlight; non-null
        // selections made in this list are redrawn by the row click handler itself.
        viewModel.selectedStickerLiveData.observe(viewLifecycleOwner) {
            if (it == null && adapter != null) {
                adapter.notifyDataSetChanged()
            }
        }
        adapter = StickerAdapter()
        binding.mRecyclerView.adapter = adapter
        // Every new type value refilters the list from scratch.
        viewModel.typeLiveData.observe(viewLifecycleOwner) { type ->
            initData(type)
        }

        // Loaded once per view and assigned again on each refresh, so rows animate in after every
        // filter change.
        layoutAnimation = AnimationUtils.loadLayoutAnimation(requireContext(), R.anim.layout_animation)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Reports any exception thrown in initData's coroutine as a toast of its message; a null
     * message is shown as the text "null" because of toString.
     */
    private class ErrorHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            toast(exception.message.toString())
        }
    }

    // Fills the list with the stickers of the given type; any other type lists all stickers
    private fun initData(type: Int?) {
        // Tied to the view lifecycle, so the work is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch(ErrorHandler(CoroutineExceptionHandler)) {
            // Clearing first keeps repeated type changes from stacking duplicates.
            stickers.clear()
            if (type == 1) {
                for (sticker in viewModel.stickerList) {
                    if (sticker is TextSticker) {
                        stickers.add(sticker)
                    }
                }
            } else if (type == 2) {
                for (sticker in viewModel.stickerList) {
                    if (sticker is DrawableSticker) {
                        stickers.add(sticker)
                    }
                }
            } else if (type == 4) {
                for (sticker in viewModel.stickerList) {
                    if (sticker is PictureSticker) {
                        stickers.add(sticker)
                    }
                }
            } else if (type == 7) {
                for (sticker in viewModel.stickerList) {
                    if (sticker is PictureSticker) {
                        continue
                    }
                    if (sticker is ShadowShapeSticker) {
                        // The && binds tighter than ||, so type 7 keeps shapes of type 2048, or of
                        // type 16 with subType 512; for example, type 16 with subType 0 is
                        // dropped.
                        if (sticker.type == 2048 || sticker.type == 16 && sticker.subType == 512) {
                            stickers.add(sticker)
                        }
                    }
                }
            } else if (type == 5) {
                for (sticker in viewModel.stickerList) {
                    if (sticker is PictureSticker) {
                        continue
                    }
                    if (sticker is ShadowShapeSticker) {
                        // Type 5 keeps a shape only if its type is not 2048 and its subType is not
                        // 512; for example, type 16 with subType 0 is kept, while type 3 with
                        // subType 512 is dropped.
                        if (sticker.type != 2048 && sticker.subType != 512) {
                            stickers.add(sticker)
                        }
                    }
                }
            } else if (type == 6) {
                for (sticker in viewModel.stickerList) {
                    if (sticker is LineSticker) {
                        stickers.add(sticker)
                    }
                }
            } else {
                // Any other value, null included, lists every sticker unfiltered.
                stickers.addAll(viewModel.stickerList)
            }
            // Runs after the list is rebuilt, so the full reset shows the new contents with the
            // layout animation.
            launch(Dispatchers.Main) {
                binding.mRecyclerView.layoutAnimation = layoutAnimation
                adapter.notifyDataSetChanged()
            }
        }
    }

    inner class StickerAdapter : RecyclerView.Adapter<BindingHolder<ItemDiyWidgetSelectTickerBinding>>() {
        override fun getItemCount(): Int {
            return stickers.size
        }

        override fun onBindViewHolder(holder: BindingHolder<ItemDiyWidgetSelectTickerBinding>, position: Int) {
            val sticker = stickers[position]
            holder.binding.cbQuickEdit.hide()
            // The old listener is removed before isChecked is set, so a recycled holder does not
            // fire updateQuickEdit for the previous row's sticker.
            holder.binding.cbQuickEdit.setOnCheckedChangeListener(null)
            // Text stickers show their formatted content, and every other kind shows a fixed label
            // plus its 1-based position in the filtered list; for example, the third row gets the
            // label followed by 3.
            val name = if (sticker is TextSticker) {
                holder.binding.cbQuickEdit.show()
                holder.binding.cbQuickEdit.isChecked = sticker.isQuickEdit
                // Only user toggles reach this listener, because it is attached after isChecked
                // has been set.
                holder.binding.cbQuickEdit.setOnCheckedChangeListener { buttonView, isChecked ->
                    updateQuickEdit(holder.binding.cbQuickEdit, sticker)
                }
                StringUtils.format(sticker.content)
            } else if (sticker is DrawableSticker) {
                holder.binding.cbQuickEdit.isChecked = sticker.isQuickEdit
                "图标${position + 1}"
            } else if (sticker is PictureSticker) {
                "进度条${position + 1}"
            } else if (sticker is ShadowShapeSticker) {
                // Shapes of type 2048, or of type 16 with sub type 512, are listed as pictures
                if (sticker.type == 2048 || sticker.type == 16 && sticker.subType == 512) {
                    holder.binding.cbQuickEdit.show()
                    holder.binding.cbQuickEdit.isChecked = sticker.isQuickEdit
                    holder.binding.cbQuickEdit.setOnCheckedChangeListener { buttonView, isChecked ->
                        updateQuickEdit(holder.binding.cbQuickEdit, sticker)
                    }
                    "贴图${position + 1}"
                } else {
                    "形状${position + 1}"
                }
            } else if (sticker is LineSticker) {
                "线条${position + 1}"
            } else {
                "插件${position + 1}"
            }
            holder.binding.tvName.text = name
            // Selecting stores the sticker in the view model, posts it for other observers and
            // redraws every row so the highlight moves.
            holder.binding.root.setOnClickListener {
                viewModel.selectSticker(sticker)
                viewModel.selectedStickerLiveData.postValue(sticker)
                notifyDataSetChanged()
            }
            // Both the selected state and the text color come from identity with
            // viewModel.selectedSticker, which the click handler has just updated.
            holder.binding.tvName.isSelected = viewModel.selectedSticker == sticker
            if (viewModel.selectedSticker == sticker) {
                holder.binding.tvName.setTextColor(Color.parseColor("#39B6FE"))
            } else {
                holder.binding.tvName.setTextColor(Color.parseColor("#444444"))
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): BindingHolder<ItemDiyWidgetSelectTickerBinding> {
            return BindingHolder(
                ItemDiyWidgetSelectTickerBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
            )
        }

        /**
         * When the box is checked, asks for text prefilled from sticker.text. Confirm sets editing
         * on and stores the text, while the negative button unchecks the box and turns editing
         * off. Dismissing by back or outside touch acts as cancel when the field is empty and as
         * confirm otherwise. Unchecking the box fires the attached listener again, which runs the
         * else branch and turns editing off.
         */
        private fun updateQuickEdit(cbQuickEdit: CheckBox, sticker: Sticker) {
            if (cbQuickEdit.isChecked) {
                // A null parent is passed, so the layout is built detached and the dialog supplies
                // the container through setView.
                val view = LayoutInflater.from(requireContext()).inflate(R.layout.layout_edit, null, false)
                val editTextView = view.findViewById<EditText>(R.id.editText)
                editTextView.setText(sticker.text)
                val dialog = AlertDialog.Builder(requireContext(), R.style.ELFAlertDialog)
                    .setView(view)
                    .setTitle("标记为全局变量")
                    .setNegativeButton("取消") { dialog, which ->
                        cbQuickEdit.isChecked = false
                        sticker.setEditing(false)
                    }
                    .setPositiveButton("确定") { dialog, which ->
                        sticker.setEditing(true)
                        sticker.updateText(editTextView.text.toString())
                    }.setOnCancelListener {
                        if (editTextView.text.toString().length == 0) {
                            cbQuickEdit.isChecked = false
                            sticker.setEditing(false)
                        } else {
                            sticker.setEditing(true)
                            sticker.updateText(editTextView.text.toString())
                        }
                    }.show()

                // The confirm button stays enabled only while the field is non-empty, so
                // confirming never stores empty text.
                editTextView.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = s.toString().length > 0
                    }

                })
                // getButton returns the buttons only after show() has built the dialog, so these
                // lines must follow show().
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#FF888888"))
                // The initial enabled state matches the prefilled text, because the watcher only
                // reacts to later edits.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = editTextView.text.length > 0
            } else {
                // An unchecked box, whether from the user or from the cancel paths above, turns
                // editing off for the sticker.
                sticker.setEditing(false)
            }
        }
    }
}
