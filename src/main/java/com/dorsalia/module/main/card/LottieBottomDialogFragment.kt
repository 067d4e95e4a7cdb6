package com.dorsalia.module.main.card

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dorsalia.lib.instrument.glide.GlideImageLoader
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.module.main.R
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter
import com.dorsalia.module.main.adapter.ItemClickHelper
import com.dorsalia.module.main.adapter.ViewHolder
import com.dorsalia.module.main.databinding.FragmentHeaderImgeDialogBinding
import com.dorsalia.module.main.setVisible

/**
 * Sticker (贴纸) sheet: "无", "自定义" and the stickers of the card config in a three-column grid;
 * a tap makes the item the card's sticker. Hidden until the list has loaded.
 */
class LottieBottomDialogFragment : BottomSheetDialogFragment() {

  private val viewModel by activityViewModels<QQFriendProfileCardViewModel>()
  private lateinit var binding: FragmentHeaderImgeDialogBinding
  private lateinit var adapter: BaseRecyclerAdapter<CardThemeInfo>
  private var selectedPosition = -1

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialog = BottomSheetDialog(requireContext(), R.style.CommentBottomSheetStyle)
    dialog.behavior.state = BottomSheetBehavior.STATE_HIDDEN
    return dialog
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    binding = FragmentHeaderImgeDialogBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    adapter = object : BaseRecyclerAdapter<CardThemeInfo>(requireContext(), R.layout.dialog_theme_image_item, mutableListOf()) {
      override fun convert(holder: ViewHolder?, item: CardThemeInfo?, position: Int) {
        val cover = holder?.getView(R.id.cover) as ImageView?
        // A cover of digits only is a drawable id, any other is an image url
        if (!TextUtils.isEmpty(item!!.cover) && TextUtils.isDigitsOnly(item.cover)) {
          cover?.setImageResource(item.cover.toInt())
        } else {
          GlideImageLoader.loadUrl(requireContext(), item.cover, cover)
        }
        (holder?.getView(R.id.text) as TextView?)?.text = item.name
        (holder?.getView(R.id.iv_choose_status) as ImageView?)?.setVisible(selectedPosition == position)
      }
    }
    adapter.setOnItemClickListener(object : ItemClickHelper.OnItemClickListener {
      override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
        val item = adapter.data[position]
        viewModel.trackEvent(requireContext(), "qq_diy_card_click_lottie_item", "itemName" to item.name)
        viewModel.currentSelectLottieLiveData.postValue(item)
        selectedPosition = position
        dismiss()
      }

      override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) = true
    })
    with(binding.headerRecyclerView) {
      adapter = this@LottieBottomDialogFragment.adapter
      layoutManager = GridLayoutManager(requireContext(), 3)
      addItemDecoration(GridSpacingDecoration())
    }
    viewModel.lottieListLiveData.observe(viewLifecycleOwner) {
      if (it == null) return@observe
      if (it.isSuccess) {
        (requireDialog() as BottomSheetDialog).behavior.state = BottomSheetBehavior.STATE_EXPANDED
        selectedPosition = it.lottieList.indexOf(viewModel.currentSelectLottieLiveData.value).coerceAtLeast(0)
        adapter.data = it.lottieList
      } else {
        ToastUtils.show(it.msg)
        dismissAllowingStateLoss()
      }
    }
  }

  override fun onResume() {
    super.onResume()
    viewModel.loadLottieList()
  }

  companion object {
    fun show(fm: FragmentManager) {
      val tag = "LottieBottomDialogFragment"
      val fragment = fm.findFragmentByTag(tag)
      if (fragment != null) {
        fm.beginTransaction().show(fragment).commitNow()
      } else {
        LottieBottomDialogFragment().show(fm, tag)
      }
    }
  }
}
