/*
 * Shows a three-column bottom sheet of card templates and writes the tapped template into a view
 * model scoped to the host activity. The sheet is forced hidden in onCreateDialog and again in
 * onStart. onViewCreated builds the adapter and the list observer, and onResume then asks the view
 * model to load the list. The observer expands the sheet and locks it open on success, works out
 * which cell carries the check mark, and fills the grid. On failure it shows the message and
 * dismisses. A tap posts the item to currentTemplateItemLiveData, moves the check mark and closes
 * the sheet.
 */
package com.dorsalia.module.main.card

import android.app.Dialog
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dorsalia.lib.instrument.glide.GlideImageLoader
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.module.main.R
import com.dorsalia.module.main.dp
import com.dorsalia.module.main.setVisible
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter
import com.dorsalia.module.main.adapter.ItemClickHelper
import com.dorsalia.module.main.adapter.ViewHolder
import com.dorsalia.module.main.databinding.FragmentHeaderImgeDialogBinding

class TemplateBottomDialogFragment : BottomSheetDialogFragment() {

    companion object {
        /**
         * Reuses a fragment already registered under the tag and shows it synchronously with
         * commitNow; otherwise a new instance is shown under that same tag, so repeated calls find
         * it.
         */
        fun show(fragmentManager: FragmentManager) {
            val previousFragment =
                fragmentManager.findFragmentByTag("ThemeBottomDialogFragment")
            if (previousFragment != null) {
                val dialogFragment = previousFragment as TemplateBottomDialogFragment
                val transaction = fragmentManager.beginTransaction()
                transaction.show(previousFragment)
                transaction.commitNow()
            } else {
                val themeBottomDialogFragment = TemplateBottomDialogFragment()
                themeBottomDialogFragment.show(fragmentManager, "ThemeBottomDialogFragment")
            }
        }
    }

    /**
     * Scoped to the activity, so the selected template posted here stays readable after this sheet
     * is dismissed.
     */
    private val viewModel by activityViewModels<QQFriendProfileCardViewModel>()

    private lateinit var viewBinding: FragmentHeaderImgeDialogBinding
    /**
     * Adapter index of the checked cell; -1 means none is known yet.
     */
    private var selectedPosition = -1
    private lateinit var mAdapter: BaseRecyclerAdapter<BaseTemplateItem>
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), R.style.CommentBottomSheetStyle)
        //模板列表加载成功前先隐藏
        val behavior = dialog.behavior
        behavior.setState(BottomSheetBehavior.STATE_HIDDEN)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        viewBinding = FragmentHeaderImgeDialogBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the list is requested again each time the sheet returns to the
        // foreground; the observer is already registered by then.
        loadTemplates()
    }

    override fun onStart() {
        super.onStart()
        // runCatching absorbs the exception requireDialog throws when no dialog exists, as well as
        // a failed cast.
        runCatching {
            //模板列表加载成功前先隐藏
            val behavior = (this.requireDialog() as BottomSheetDialog).behavior
            behavior.setState(BottomSheetBehavior.STATE_HIDDEN)
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun loadTemplates() {
        viewModel.loadTemplateList()
    }

    private fun initView() {
        mAdapter = object : BaseRecyclerAdapter<BaseTemplateItem>(
            requireContext(),
            R.layout.dialog_template_image_item,
            arrayListOf()
        ) {
            override fun convert(holder: ViewHolder?, item: BaseTemplateItem?, position: Int) {
                val textView = holder?.getView(R.id.text) as TextView?
                val coverView = holder?.getView(R.id.cover) as ImageView?
                val isChoseView = holder?.getView(R.id.iv_choose_status) as ImageView?
                if (item is NoneTemplateItem || item is SelfDefineTemplateItem || item is OfficialTemplateItem) {
                    // For these three item types, cover holds a drawable resource id as text and
                    // is parsed with toInt; every other item's cover is loaded as a URL through
                    // Glide.
                    coverView?.setImageResource(item.cover.toInt())
                } else {
                    GlideImageLoader.loadUrl(requireContext(), item!!.cover, coverView)
                }
                textView?.text = item.name
                // Position 0 never shows the check mark. With selectedPosition 2, only the cell at
                // position 2 shows it; with selectedPosition 0, no cell does.
                isChoseView?.setVisible(selectedPosition != 0 && selectedPosition == position)
            }
        }
        mAdapter.setOnItemClickListener(object : ItemClickHelper.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                val item = mAdapter.getData()[position]
                viewModel.trackEvent(requireContext(), "qq_diy_card_click_template_item", "itemName" to item.name)
                (viewModel.currentTemplateItemLiveData as MutableLiveData<BaseTemplateItem>).postValue(item)
                // The previously checked cell is redrawn first so that its check mark is cleared
                // before the new position takes it.
                if (selectedPosition != -1) {
                    mAdapter.notifyItemChanged(selectedPosition)
                }
                selectedPosition = position
                mAdapter.notifyItemChanged(position)
                dismiss()
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                return true
            }
        })
        with(viewBinding.headerRecyclerView) {
            adapter = mAdapter
            // The column count must match spanCount in GridSpacingDecoration, or the edge insets
            // land on the wrong cells.
            layoutManager = GridLayoutManager(requireContext(), 3)
            addItemDecoration(GridSpacingDecoration())
        }

        viewModel.templateListLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                if (it.isSuccess) {
                    (requireDialog() as BottomSheetDialog).behavior.apply {
                        //配置好 dialog 升起时的状态。
                        state = BottomSheetBehavior.STATE_EXPANDED
                        // Keeps the expanded sheet from being dragged back into the hidden state
                        // it started in.
                        isHideable = false
                    }

                    // indexOf relies on each item's equals, so an item that is equal by content
                    // but a different object still matches. If nothing matches, position 1 is
                    // checked.
                    selectedPosition = it.totalList.indexOf(viewModel.currentTemplateItemLiveData.value)
                    if (selectedPosition == -1) {
                        selectedPosition = 1
                    }

                    mAdapter.setData(it.totalList)
                } else {
                    ToastUtils.show(it.msg)
                    // Allows the dismissal to go through even if the observer fires after the
                    // fragment's state has been saved.
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    class GridSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State,
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val spanCount = 3
            // Column = adapter position % 3; for example, position 4 gives column 1, which gets no
            // side inset. Every cell gets a 20dp bottom gap, and the outer columns get 15dp on
            // their outer edge. A NO_POSITION value of -1 gives -1, which matches no branch.
            when (parent.getChildAdapterPosition(view) % spanCount) {
                0 -> {
                    outRect.bottom = 20.dp.toInt()
                    outRect.left = 15.dp.toInt()
                    outRect.right = 0.dp.toInt()
                }
                1 -> {
                    outRect.bottom = 20.dp.toInt()
                    outRect.left = 0.dp.toInt()
                    outRect.right = 0.dp.toInt()
                }
                2 -> {
                    outRect.bottom = 20.dp.toInt()
                    outRect.left = 0.dp.toInt()
                    outRect.right = 15.dp.toInt()
                }
            }
        }
    }

}
