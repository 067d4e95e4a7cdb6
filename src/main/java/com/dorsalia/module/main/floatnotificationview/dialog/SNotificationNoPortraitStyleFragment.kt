/*
 * Presents a two-tab grid of notification styles and writes the tapped style into the
 * NotificationViewModel it shares with its host activity. Switching tabs sets indexLiveData, whose
 * observer refills selectedIds with the grid icons and extraIds with the matching backgrounds,
 * swaps the tab images and refreshes the grid. Tapping a cell copies its position and background
 * into notificationModel and sets enabledLiveData, which the activity observes to redraw its
 * preview.
 */
package com.dorsalia.module.main.floatnotificationview.dialog

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorsalia.lib.instrument.glide.GlideImageLoader
import com.dorsalia.module.main.R
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter
import com.dorsalia.module.main.adapter.ViewHolder
import com.dorsalia.module.main.content.base.BaseLazyFragment
import com.dorsalia.module.main.viewmodel.NotificationViewModel

/**
 * 编辑气泡样式
 */
class SNotificationNoPortraitStyleFragment : BaseLazyFragment() {
    val viewModel: NotificationViewModel by activityViewModels()
    private var styleAdapter: BaseRecyclerAdapter<Int?>? = null
    private var styleRecyclerView: RecyclerView? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_bottom_side_notification_no_portrait_select_dialog
    }

    override fun initView(savedInstanceState: Bundle?) {}
    /**
     * The list is built before the observer so that styleAdapter exists when the observer first
     * runs. indexLiveData is set to 1 last so the face tab is the starting selection.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //初始化主题列表
        initStyleList(view)
        //初始化单击事件
        bindStyleClickListeners()
        observeStyleSelection()
        viewModel.indexLiveData.value = 1
    }

    override fun initData() {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun bindStyleClickListeners() {
        requireView().findViewById<ImageView>(R.id.im_style1).setOnClickListener {
            viewModel.indexLiveData.value = 1
        }
        requireView().findViewById<ImageView>(R.id.im_style2).setOnClickListener {
            viewModel.indexLiveData.value = 2
        }
    }

    /**
     * Both lists are cleared before refilling, so an index other than 1 or 2 leaves them empty and
     * the grid shows nothing.
     */
    private fun observeStyleSelection() {
        //观察切换事件
        viewModel.indexLiveData.observe(viewLifecycleOwner) { index: Int? ->
            viewModel.selectedIds.clear()
            viewModel.extraIds.clear()
            if (index == 1) {
                //表情样式
                viewModel.selectedIds.addAll(NotificationViewModel.iconResIds)
                viewModel.extraIds.addAll(NotificationViewModel.widgetBgResIds)
                requireView().findViewById<ImageView>(R.id.im_style1).setImageResource(R.drawable.ic_theme_face_select)
                requireView().findViewById<ImageView>(R.id.im_style2).setImageResource(R.drawable.ic_theme_anifly)
            } else if (index == 2) {
                //动画样式
                viewModel.selectedIds.addAll(NotificationViewModel.animIconResIds)
                viewModel.extraIds.addAll(NotificationViewModel.animFrameResIds)
                requireView().findViewById<ImageView>(R.id.im_style1).setImageResource(R.drawable.ic_theme_face)
                requireView().findViewById<ImageView>(R.id.im_style2).setImageResource(R.drawable.ic_theme_anifly_select)
            }
            // The adapter was given viewModel.selectedIds, and the observer refills that list in
            // place rather than assigning a new one, so notifyDataSetChanged is enough to show the
            // new icons.
            val undateSelectedStyleAdapter = styleAdapter
            undateSelectedStyleAdapter?.notifyDataSetChanged()
        }
    }

    private fun initStyleList(view: View) {
        // imageView and reasonView are overwritten on each bind, so they hold only the last bound
        // cell's views.
        styleAdapter = object : BaseRecyclerAdapter<Int?>(context, R.layout.item_select_notification_style_icon, viewModel.selectedIds) {
            private var imageView: ImageView? = null
            private var reasonView: View? = null
            override fun convert(holder: ViewHolder?, item: Int?, position: Int) {
                if (holder == null || item == null) return
                imageView = holder.getView(R.id.im_select_style) as ImageView?
                reasonView = holder.getView(R.id.ll_item_reason)
                // item is a drawable resource id taken from selectedIds.
                GlideImageLoader.loadResource(context, item, imageView)
                if (reasonView != null) {
                    // The captured position goes to onStyleSelected, which uses it both as styleId
                    // and as an index into extraIds.
                    reasonView!!.setOnClickListener { view: View? ->
                        this@SNotificationNoPortraitStyleFragment.onStyleSelected(position)
                    }
                }
            }
        }
        styleRecyclerView = view.findViewById(R.id.rv_style_list1)
        styleRecyclerView?.layoutManager = object : GridLayoutManager(context, 4) {
            override fun canScrollVertically(): Boolean {
                return true
            }
        }
        styleRecyclerView?.adapter = styleAdapter
    }

    /**
     * Writes the tapped cell into the shared model. The position becomes currentIndex and styleId,
     * talkBg comes from extraIds at that position, and bgType is 2 on tab 1 and 3 otherwise. For
     * example, position 4 on tab 2 gives talkBg animFrameResIds[4] and bgType 3, which the
     * activity's preview resolves to the same frame. Setting enabledLiveData last makes the
     * activity rebuild its preview. If notificationModel is null, only currentIndex and
     * enabledLiveData change.
     */
    fun onStyleSelected(position: Int) {
        viewModel.currentIndex = position
        viewModel.notificationModel?.styleId = position
        viewModel.notificationModel?.titleColor = "#2D160F"
        viewModel.notificationModel?.timeColor = "#888888"
        viewModel.notificationModel?.contentColor = "#583126"
        viewModel.notificationModel?.talkBg = viewModel.extraIds[viewModel.currentIndex]
        viewModel.notificationModel?.portraitRingColor = "#3E0000"
        viewModel.notificationModel?.defaultPortrait = -1
        // 表情样式为 2，动画样式为 3
        viewModel.notificationModel?.bgType = if (viewModel.indexLiveData.value == 1) 2 else 3
        viewModel.enabledLiveData.value = true
    }

    fun getStyleAdapter(): BaseRecyclerAdapter<Int?>? {
        return styleAdapter
    }

    companion object {
        /**
         * The arguments are an empty Bundle; the fragment reads all its state from the shared view
         * model.
         */
        fun newInstance(): SNotificationNoPortraitStyleFragment {
            val fragment = SNotificationNoPortraitStyleFragment()
            val args = Bundle()
            fragment.setArguments(args)
            return fragment
        }
    }
}
