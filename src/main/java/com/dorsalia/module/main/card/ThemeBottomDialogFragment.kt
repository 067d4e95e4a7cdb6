/*
 * Shows a bottom sheet with a three-column grid of card themes and writes the picked theme into
 * the activity-scoped view model. onViewCreated builds the adapter and starts observing the theme
 * list, and each onResume asks the view model to reload it. The observer then either expands the
 * sheet, checks the theme matching jsonNameLiveData (or the first one) and fills the adapter, or
 * shows the message and dismisses. onStart hides the sheet first, so it only opens once a
 * successful list arrives, and a click publishes the theme (or null when the checked one is
 * clicked again) and closes the sheet.
 */
package com.dorsalia.module.main.card

import android.app.AlertDialog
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
import androidx.lifecycle.Observer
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

class ThemeBottomDialogFragment : BottomSheetDialogFragment() {

    private lateinit var binding: FragmentHeaderImgeDialogBinding

    /**
     * This view model is shared with the hosting activity, so the chosen theme in jsonNameLiveData
     * outlives this dialog.
     */
    private val viewModel by activityViewModels<QQFriendProfileCardViewModel>()

    /**
     * This is the adapter index of the checked theme, and -1 means none is checked. convert shows
     * the check mark only at this index.
     */
    private var selectedPosition = -1

    private fun loadThemes() {
        viewModel.loadCardThemeList()
    }

    private fun initView() {
        adapter = object :
            BaseRecyclerAdapter<CardThemeItem>(
                requireContext(),
                R.layout.dialog_theme_image_item,
                mutableListOf<CardThemeItem>()
            ) {
            override fun convert(holder: ViewHolder?, item: CardThemeItem?, position: Int) {
                val tvName = holder?.getView(R.id.text) as TextView?
                val profileIv = holder?.getView(R.id.cover) as ImageView?
                val itemChoosStatus = holder?.getView(R.id.iv_choose_status) as ImageView?
                // A cover made only of digits is a drawable resource id, anything else is loaded as an image url
                if (!TextUtils.isEmpty(item!!.cover) && TextUtils.isDigitsOnly(item.cover)) {
                    profileIv?.setImageResource(Integer.parseInt(item.cover))
                } else {
                    GlideImageLoader.loadUrl(requireContext(), item.cover, profileIv)
                }
                tvName?.text = item.name
                itemChoosStatus?.setVisible(selectedPosition == position)
            }
        }
        adapter.setOnItemClickListener(object : ItemClickHelper.OnItemClickListener {
            override fun onItemClick(view: View?, itemViewHolder: RecyclerView.ViewHolder?, position: Int) {
                val bean = adapter.data[position]
                viewModel.trackEvent(requireContext(), "qq_diy_card_click_theme_item", "itemName" to bean.name)
                // Clicking a new theme unchecks the old one, checks the new one and publishes it.
                // Clicking the checked theme again unchecks it and publishes null. For example,
                // with 2 selected, clicking 4 redraws items 2 and 4 and sets selectedPosition to
                // 4.
                if (position != selectedPosition) {
                    // A blocked theme leaves the selection unchanged and keeps the sheet open,
                    // because the return skips dismiss.
                    if (shouldBlockTheme(bean)) return
                    viewModel.jsonNameLiveData.postValue(bean)
                    if (selectedPosition != -1) {
                        adapter.notifyItemChanged(selectedPosition)
                    }
                    selectedPosition = position
                    adapter.notifyItemChanged(position)
                } else {
                    viewModel.jsonNameLiveData.postValue(null)
                    selectedPosition = -1
                    adapter.notifyItemChanged(position)
                }
                dismiss()
            }

            override fun onItemLongClick(view: View?, itemViewHolder: RecyclerView.ViewHolder?, position: Int): Boolean {
                return true
            }
        })
        with(binding.headerRecyclerView) {
            adapter = this@ThemeBottomDialogFragment.adapter
            layoutManager = GridLayoutManager(requireContext(), 3)
            addItemDecoration(GridSpacingDecoration())
        }

        viewModel.cardThemeListLiveData.observe(viewLifecycleOwner, Observer { cardThemeList ->
            cardThemeList?.let {
                if (it.isSuccess()) {
                    val dialog = requireDialog() as BottomSheetDialog
                    dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    dialog.behavior.isHideable = false
                    // indexOf compares the list items with the currently published theme. When
                    // nothing matches, including when the value is null, the first theme is
                    // checked. For example, a list of 6 with no match gives 0.
                    selectedPosition = it.cardList.indexOf(viewModel.jsonNameLiveData.value)
                    selectedPosition = if (selectedPosition == -1) {
                        0
                    } else {
                        selectedPosition
                    }
                    adapter.data = it.cardList
                } else {
                    ToastUtils.showToast(cardThemeList.msg)
                    dismissAllowingStateLoss()
                }
            }
        })
    }

    /**
     * 判断是否拦截当前主题的使用
     */
    private fun shouldBlockTheme(themeItem: CardThemeItem): Boolean {
        // Header type 3 allows only the two theme names compared here. Any other theme opens an
        // alert and returns true, so the click handler stops.
        if (viewModel.headerTypeLiveData.value == 3 && themeItem.name != "默认" && themeItem.name != "透明") {
            AlertDialog.Builder(requireContext(), R.style.ELFAlertDialog)
                .setTitle("提示")
                .setMessage("你已设置全屏点赞，无法跟该主题搭配使用，全屏点赞仅支持默认主题和透明主题")
                .setPositiveButton("确定", null)
                .show()
            return true
        }
        return false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), R.style.CommentBottomSheetStyle)
        // The sheet starts hidden so that an empty sheet does not appear before the list loads.
        dialog.behavior.state = BottomSheetBehavior.STATE_HIDDEN
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentHeaderImgeDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // The list reloads on every resume, so coming back to the screen fetches it again and
        // expands the sheet again.
        loadThemes()
    }

    override fun onStart() {
        super.onStart()
        // runCatching absorbs the IllegalStateException that requireDialog throws when the
        // fragment has no dialog.
        kotlin.runCatching {
            val dialog = requireDialog() as BottomSheetDialog
            dialog.behavior.state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    companion object {

        fun show(fm: FragmentManager) {
            // If an instance is already attached under this tag, it is shown again with commitNow
            // instead of adding a second one.
            val fr = fm.findFragmentByTag("ThemeBottomDialogFragment") as ThemeBottomDialogFragment?
            if (null != fr) {
                fm.beginTransaction().show(fr).commitNow()
            } else {
                ThemeBottomDialogFragment().show(fm, "ThemeBottomDialogFragment")
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * This is assigned in initView from onViewCreated. The click listener and the observer both
     * read it, so neither may run before then.
     */
    private lateinit var adapter: BaseRecyclerAdapter<CardThemeItem>
}
