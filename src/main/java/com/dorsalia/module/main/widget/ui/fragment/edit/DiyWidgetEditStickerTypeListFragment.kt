/*
 * Shows the widget's stickers grouped by kind in a list, with each row giving a kind label and how
 * many stickers it holds, and lets a tap choose a kind. The fragment watches two values of the
 * activity-scoped edit view model. A change in either one rebuilds the groups in a coroutine, then
 * refreshes the adapter with a layout animation. The adapter reads the fragment's group list
 * directly, and a tap writes the chosen kind code back into the view model, which fires the
 * rebuild again.
 */
package com.dorsalia.module.main.widget.ui.fragment.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.observe
import androidx.recyclerview.widget.RecyclerView
import com.dorsalia.module.main.R
import com.dorsalia.module.main.databinding.FragmentDiyWidgetEditStickerListBinding
import com.dorsalia.module.main.databinding.ItemDiyWidgetEditStickerContainerBinding
import com.dorsalia.module.main.edit.viewmodel.WidgetEditViewModel
import com.dorsalia.module.main.showToast
import com.dorsalia.module.main.widget.ui.view.sticker.LineSticker
import com.dorsalia.module.main.widget.ui.view.sticker.ProgressLineSticker
import com.dorsalia.module.main.widget.ui.view.sticker.ShapeShadowSticker
import com.dorsalia.module.main.widget.ui.view.sticker.StickerItem
import com.dorsalia.module.main.widget.ui.view.sticker.SvgSticker
import com.dorsalia.module.main.widget.ui.view.sticker.TextSticker
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DiyWidgetEditStickerTypeListFragment : Fragment() {

  private lateinit var binding: FragmentDiyWidgetEditStickerListBinding
  private val viewModel: WidgetEditViewModel by activityViewModels()
  private lateinit var adapter: RecyclerView.Adapter<DataBindingViewHolder<ItemDiyWidgetEditStickerContainerBinding>>
  private lateinit var layoutAnimationController: LayoutAnimationController
  /**
   * Rebuilt in place by initData from stickersByType, and read by the adapter by position, so the
   * rows follow this list's order.
   */
  private val stickerGroups: MutableList<Pair<Int, MutableList<StickerItem>>> = mutableListOf()
  /**
   * Keyed by kind code. mutableMapOf keeps insertion order, so stickers [svg, text, svg] give the
   * groups (2, two items) then (1, one item).
   */
  private val stickersByType: MutableMap<Int, MutableList<StickerItem>> = mutableMapOf()
  /**
   * Holds the adapter position of the last tapped row, not a kind code; -1 means no row has been
   * tapped yet.
   */
  private var selectedType = -1

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    arguments?.let { }
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    binding = FragmentDiyWidgetEditStickerListBinding.inflate(layoutInflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    adapter = StickerTypeAdapter()
    binding.mRecyclerView.adapter = adapter

    // Both observers rebuild the whole list, so a tap that sets indexLiveData also regroups the
    // stickers.
    viewModel.stickersLiveData.observe(viewLifecycleOwner) {
      initData()
    }

    viewModel.indexLiveData.observe(this.viewLifecycleOwner) {
      initData()
    }

    // 加载布局动画
    layoutAnimationController =
      AnimationUtils.loadLayoutAnimation(requireContext(), R.anim.layout_animation)
  }

  private fun initData() {
    viewLifecycleOwner.lifecycleScope.launch(ExceptionHandler()) {
      stickerGroups.clear()
      stickersByType.clear()

      // The first matching branch wins. A ShapeShadowSticker with opacity 2048 or zIndex 512 gets
      // code 7, otherwise 5, and any unlisted sticker type gets 8.
      viewModel.stickers.forEach {
        val type = when (it) {
          is TextSticker -> 1
          is SvgSticker -> 2
          is ProgressLineSticker -> 4
          is ShapeShadowSticker -> if (it.opacity != 2048 && it.zIndex != 512) 5 else 7
          is LineSticker -> 6
          else -> 8
        }
        // Appends to the kind's existing group, or starts a new one-item list when the kind is
        // seen for the first time.
        stickersByType[type]?.add(it) ?: run {
          stickersByType[type] = mutableListOf(it)
        }
      }
      stickersByType.forEach { (k, v) ->
        stickerGroups.add(k to v)
      }
      // The adapter is refreshed only after all groups are built, and the layout animation is
      // reattached so the rows animate on every rebuild.
      launch(Dispatchers.Main) {
        binding.mRecyclerView.layoutAnimation = layoutAnimationController
        adapter.notifyDataSetChanged()
      }
    }
  }

  /**
   * Turns the kind codes produced in initData into row labels; code 8 and any other unknown code
   * share the else label.
   */
  private fun getTypeLabel(type: Int) = when (type) {
    0 -> "所有"
    1 -> "文本"
    2 -> "图标"
    4 -> "进度条"
    5 -> "形状"
    6 -> "线条"
    7 -> "贴图"
    else -> "其他"
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  companion object {
    /**
     * Creates the fragment with an empty arguments bundle.
     */
    fun newInstance() = DiyWidgetEditStickerTypeListFragment().apply {
      arguments = Bundle().apply { }
    }
  }

  inner class StickerTypeAdapter :
    RecyclerView.Adapter<DataBindingViewHolder<ItemDiyWidgetEditStickerContainerBinding>>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
      DataBindingViewHolder<ItemDiyWidgetEditStickerContainerBinding>(
        ItemDiyWidgetEditStickerContainerBinding.inflate(layoutInflater, parent, false)
      )

    override fun onBindViewHolder(
      holder: DataBindingViewHolder<ItemDiyWidgetEditStickerContainerBinding>, position: Int,
    ) {
      val data = stickerGroups[position]
      holder.binding.apply {
        tvName.text = getTypeLabel(data.first)
        tvNum.text = data.second.size.toString()
        // Clears the current sticker and disables undo before switching to the tapped kind's code.
        root.setOnClickListener {
          viewModel.isEnableUndo = false
          viewModel.currentSticker = null
          viewModel.indexLiveData.value = data.first
          // Rebinding the old and new rows lets onBindViewHolder recompute each row's isSelected
          // state from indexLiveData.
          if (selectedType != -1) notifyItemChanged(selectedType)
          notifyItemChanged(position)
          selectedType = position
        }
        // Selection comes from the chosen kind code rather than from selectedType, so it is
        // recomputed on every bind after a rebuild.
        root.isSelected = viewModel.indexLiveData.value == data.first
      }
    }

    override fun getItemCount(): Int = stickerGroups.size
  }

  /**
   * Turns an uncaught failure in initData's coroutine into a toast of the exception message; a
   * null message shows as the text "null".
   */
  private class ExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
      exception.message.toString().showToast()
    }
  }
}
