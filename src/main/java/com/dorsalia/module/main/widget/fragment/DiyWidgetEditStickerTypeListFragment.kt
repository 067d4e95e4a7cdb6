/*
 * Splits the stickers held by the activity-shared view model into groups by sticker kind and lists
 * each group as a row with its name and count. Changes to either the sticker list or the selected
 * type rebuild the groups through initData, which then refreshes the whole list. Tapping a row
 * clears the editing state and the selected sticker, then publishes that row's type back to the
 * view model. The selected type then feeds back through the observer and marks the matching row as
 * selected.
 */
package com.dorsalia.module.main.widget.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.dorsalia.module.main.R
import com.dorsalia.module.main.databinding.FragmentDiyWidgetEditStickerListBinding
import com.dorsalia.module.main.databinding.ItemDiyWidgetEditStickerContainerBinding
import com.dorsalia.module.main.viewmodel.DiyWidgetEditStickerViewModel
import com.dorsalia.module.main.showError
import com.dorsalia.module.main.widget.ui.view.sticker.DrawableSticker
import com.dorsalia.module.main.widget.ui.view.sticker.LineSticker
import com.dorsalia.module.main.widget.ui.view.sticker.PictureSticker
import com.dorsalia.module.main.widget.ui.view.sticker.ShadowShapeSticker
import com.dorsalia.module.main.widget.ui.view.sticker.StickerItem as Sticker
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class DiyWidgetEditStickerTypeListFragment : Fragment() {
  private lateinit var binding: FragmentDiyWidgetEditStickerListBinding
  private lateinit var adapter: RecyclerView.Adapter<BindingViewHolder<ItemDiyWidgetEditStickerContainerBinding>>
  private lateinit var layoutAnimationController: LayoutAnimationController

  private val viewModelDelegate by activityViewModels<DiyWidgetEditStickerViewModel>()

  /**
   * Backing list for the adapter: index i is row i, and each pair is a type number with the
   * stickers of that type.
   */
  private val stickerGroups = arrayListOf<Pair<Int, List<Sticker>>>()

  /**
   * A linked map keeps insertion order, so groups appear in the order their type is first met in
   * the sticker list.
   */
  private val stickersByType = linkedMapOf<Int, MutableList<Sticker>>()

  /**
   * Holds the adapter position of the last tapped row, not a type number. -1 means no row has been
   * tapped yet.
   */
  private var selectedType: Int = -1

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    arguments?.let {
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    binding = FragmentDiyWidgetEditStickerListBinding.inflate(layoutInflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    adapter = StickerTypeAdapter()
    binding.mRecyclerView.adapter = adapter
    viewModelDelegate.stickersLiveData().observe(viewLifecycleOwner, object : Observer<List<Sticker>> {
      override fun onChanged(t: List<Sticker>?) {
        initData()
      }
    })
    viewModelDelegate.selectedTypeLiveData().observe(viewLifecycleOwner, object : Observer<Int> {
      override fun onChanged(t: Int?) {
        initData()
      }
    })
    layoutAnimationController =
      AnimationUtils.loadLayoutAnimation(requireContext(), R.anim.layout_animation)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  /**
   * 返回贴纸的类型编号，编号与 resolveTypeName 中的一致
   */
  private fun resolveStickerType(sticker: Sticker) = when (sticker) {
    is com.dorsalia.module.main.widget.ui.view.sticker.TextSticker -> 1
    is DrawableSticker -> 2
    is PictureSticker -> 4
    is ShadowShapeSticker -> {
      // Either condition sends the shape to type 7, so it is shown under a different group name
      // than ordinary shapes (type 5).
      if (sticker.getShapeType() == 2048 || sticker.getDrawType() == 512) {
        7
      } else 5
    }
    is LineSticker -> 6
    else -> 8
  }

  /**
   * Type 8, and any other number not listed here, falls to the else label.
   */
  private fun resolveTypeName(stickerType: Int) = when (stickerType) {
    0 -> "所有"
    2 -> "图标"
    1 -> "文本"
    4 -> "进度条"
    5 -> "形状"
    6 -> "线条"
    7 -> "贴图"
    else -> "其他"
  }


  /**
   * 按类型对贴纸分组并刷新列表
   */
  private fun initData() {
    // Runs in the view lifecycle's scope, so it is cancelled with the view. Any uncaught exception
    // is reported through ExceptionHandler.
    viewLifecycleOwner.lifecycleScope.launch(ExceptionHandler) {
      // Both collections are cleared first so that repeated calls rebuild the groups instead of
      // appending to them.
      stickerGroups.clear()
      stickersByType.clear()
      viewModelDelegate.stickers().forEach {
        val type = resolveStickerType(it)
        val list = stickersByType[type]
        // When the type already has a list, the sticker is appended and return@forEach skips
        // creating a new list. For example, [text, icon, text] gives {1: [text, text], 2: [icon]},
        // which shows as the rows 1 (count 2) and 2 (count 1).
        list?.let { list0 ->
          list0.add(it)
          return@forEach
        }
        val list1 = arrayListOf<Sticker>()
        list1.add(it)
        stickersByType[type] = list1
      }
      stickersByType.entries.forEach {
        stickerGroups.add(Pair(it.key, it.value))
      }
      launch(Dispatchers.Main) {
        // The layout animation is set before the full refresh, so the rows animate in again on
        // every rebuild.
        binding.mRecyclerView.layoutAnimation = layoutAnimationController
        adapter.notifyDataSetChanged()
      }
    }
  }

  /**
   * 协程未捕获异常处理器
   */
  private object ExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
      // A null message is shown as the text "null", because the nullable string's toString is
      // used.
      showError(exception.message.toString())
    }
  }

  private inner class StickerTypeAdapter :
    RecyclerView.Adapter<BindingViewHolder<ItemDiyWidgetEditStickerContainerBinding>>() {

    override fun onBindViewHolder(
      holder: BindingViewHolder<ItemDiyWidgetEditStickerContainerBinding>,
      position: Int
    ) {
      val pair = stickerGroups[position]
      holder.binding.tvName.text = resolveTypeName(pair.first)
      holder.binding.tvNum.text = pair.second.size.toString()
      // Each bind creates a new listener that captures the row's group and position at that
      // moment.
      holder.binding.root.setOnClickListener(TypeClickListener(pair, position))
      // A null selected type leaves every row unselected.
      holder.binding.root.isSelected = viewModelDelegate.selectedTypeLiveData().value?.let {
        it == pair.first
      } ?: false
    }

    override fun getItemCount() = stickerGroups.size

    override fun onCreateViewHolder(
      parent: ViewGroup,
      viewType: Int
    ): BindingViewHolder<ItemDiyWidgetEditStickerContainerBinding> {
      val binding = ItemDiyWidgetEditStickerContainerBinding.inflate(layoutInflater, parent, false)
      return BindingViewHolder(binding)
    }

    private inner class TypeClickListener(
      private val pair: Pair<Int, List<Sticker>>,
      private val position: Int
    ) : View.OnClickListener {
      override fun onClick(v: View) {
        viewModelDelegate.setEditing(false)
        viewModelDelegate.setSelectedSticker(null)
        // Setting the value fires the selectedType observer, which runs initData and refreshes all
        // rows.
        viewModelDelegate.selectedTypeLiveData().value = pair.first
        // The previously tapped row is redrawn so that its selection highlight is recomputed.
        if (selectedType != -1){
          notifyItemChanged(selectedType)
        }
        notifyItemChanged(position)
        selectedType = position
      }
    }
  }

  companion object {

    /**
     * Creates the fragment with an empty arguments bundle.
     */
    @JvmStatic
    fun newInstance(): DiyWidgetEditStickerTypeListFragment {
      return DiyWidgetEditStickerTypeListFragment().apply {
        arguments = Bundle().apply {
        }
      }
    }
  }
}
