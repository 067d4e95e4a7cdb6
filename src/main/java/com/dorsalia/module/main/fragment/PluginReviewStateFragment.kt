/*
 * Shows the plugin works for one review state in a paged two-column grid, and lets the user select
 * and delete them while the hosting activity's edit mode is on. newInstance stores the state in
 * the arguments, initView reads it and binds the views, and initData then builds the adapter chain
 * over one shared list; initData must run after initView because it uses the RecyclerView. Pages
 * arrive asynchronously: loadNextPage requests a page with a callback coded 1592, and
 * onEventMessage hands that event to onPluginListLoaded, which appends the items and advances the
 * page counter. The selection is a SparseIntArray that maps each plugin id to itself. Deleting
 * sends the joined ids to the server and, on a non-null response, removes those items from the
 * list.
 */
package com.dorsalia.module.main.fragment

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.graphics.Rect
import android.os.Bundle
import android.util.SparseIntArray
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorsalia.lib.instrument.event.Event
import com.dorsalia.lib.instrument.event.EventManager
import com.dorsalia.lib.instrument.glide.GlideImageLoader
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback
import com.dorsalia.lib.instrument.http.callback.StringCallback
import com.dorsalia.lib.instrument.permission.PermissionChecker
import com.dorsalia.lib.instrument.utils.AndroidUtils
import com.dorsalia.lib.instrument.utils.StringUtils2
import com.dorsalia.module.main.R
import com.dorsalia.module.main.activity.tabMine.MyWorkInfoActivity
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter
import com.dorsalia.module.main.adapter.AdapterWrapper
import com.dorsalia.module.main.adapter.ItemClickHelper
import com.dorsalia.module.main.adapter.LoadMoreAdapter
import com.dorsalia.module.main.adapter.ViewHolder
import com.dorsalia.module.main.bean.diywidget.WidgetWorkListBean
import com.dorsalia.module.main.bean.diywidget.WidgetWorkPlugBean
import com.dorsalia.module.main.content.base.BaseLazyFragment
import com.dorsalia.module.main.gone
import com.dorsalia.module.main.manager.UgcRequestManager
import com.dorsalia.module.main.utils.DensityUtils
import com.dorsalia.module.main.visible
import com.dorsalia.module.main.widget.ui.activity.previewwidget.DiyWidgetPreviewActivityV3

class PluginReviewStateFragment : BaseLazyFragment(), View.OnClickListener {
    private lateinit var mRv: RecyclerView
    private lateinit var mDeleteTv: TextView
    /**
     * Binds the individual items. RecyclerView holds wrapperAdapter instead, so refreshes are
     * always notified through wrapperAdapter.
     */
    private var pluginAdapter: BaseRecyclerAdapter<WidgetWorkPlugBean>? = null
    /**
     * The same list instance is given to pluginAdapter, so adding or removing items here only
     * shows after a notify call on wrapperAdapter.
     */
    private var recommendPluginList: ArrayList<WidgetWorkPlugBean>? = null
    private var reviewState: String? = null
    /**
     * Key and value are both the plugin id; a key being present means that item is selected.
     */
    private var selectedIds: SparseIntArray? = null
    private var wrapperAdapter: LoadMoreAdapter<WidgetWorkPlugBean>? = null
    /**
     * totalPage comes from the last response. currentPage is the next page to request and starts
     * at 1.
     */
    private var totalPage = 0
    private var currentPage = 1
    private lateinit var mUgcManager: UgcRequestManager
    override fun getLayoutId() = R.layout.fragment_plugin_review_state

    override fun initView(savedInstanceState: Bundle?) {
        mUgcManager = UgcRequestManager.getInstance()
        // Falls back to an empty string when the argument is absent; newInstance always sets it.
        reviewState = arguments?.getString("pluginReviewState","")
        mRv = findViewSafe(R.id.plugin_review_rv) as RecyclerView
        mDeleteTv = findViewSafe(R.id.tv_delete) as TextView
        // MyWorkInfoActivity.editMode is only checked here when the view is created; later changes
        // arrive as events.
        if (MyWorkInfoActivity.editMode) mDeleteTv.visible()
        mDeleteTv.setOnClickListener(this)
    }

    override fun onEventMessage(event: Event) {
        super.onEventMessage(event)
        when (event.type) {
            // This type is the code given to EventCodedBeanCallback in loadNextPage, so it carries
            // one page of results.
            1592 -> onPluginListLoaded(event)
            49 -> {
                // Clear the selection and refresh the list
                if (wrapperAdapter != null) {
                    // Skipped until initData has built the adapters. The full refresh re-runs
                    // convert, which hides every delete overlay now that the map is empty.
                    selectedIds?.clear()
                    mDeleteTv.gone() // Hide delete button
                    wrapperAdapter!!.notifyDataSetChanged()
                }
            }
            56 -> mDeleteTv.visible()  // Show delete button
        }
    }

    override fun initData() {
        recommendPluginList = ArrayList()
        selectedIds = SparseIntArray()
        setupAdapter()
    }

    private fun setupAdapter() {
        pluginAdapter = object : BaseRecyclerAdapter<WidgetWorkPlugBean>(
            holdingActivity, R.layout.selection_tab_widget_item_for_author, recommendPluginList
        ) {
            override fun convert(holder: ViewHolder, recommendPluginList: WidgetWorkPlugBean, position: Int) {
                val cover = holder.getView(R.id.imgCover) as ImageView
                val title = holder.getView(R.id.tvTitle) as TextView
                val scanNum = holder.getView(R.id.widget_scan_num) as TextView
                val deleteBg = holder.getView<View>(R.id.delete_selected)
                // The id is parsed to an int because SparseIntArray keys are ints; a null id
                // throws here.
                val pluginId = recommendPluginList.id!!.toInt()
                // Selected items hold their own id as value, so a stored value equal to the id
                // shows the delete overlay.
                if (selectedIds!![pluginId] == pluginId) {
                    deleteBg.visibility = View.VISIBLE
                } else {
                    deleteBg.visibility = View.GONE
                }
                val widgetCoverBg = holder.getView(R.id.cl_widget_bg) as ImageView
                val uv = recommendPluginList.uv
                // Both images use a fixed host prefix followed by the bean's relative path.
                GlideImageLoader.loadBitmapWithSize(
                    holdingActivity,
                    "http://images.example/" + recommendPluginList.coverPath,
                    R.drawable.loading_img,
                    R.drawable.loading_img,
                    cover
                )
                widgetCoverBg.visibility = View.VISIBLE
                val previewBg = recommendPluginList.previewBg
                // The background view is made visible for every item, but a new image is only
                // requested when previewBg is non-empty.
                if (!StringUtils2.isEmpty(previewBg)) {
                    GlideImageLoader.loadUrl(
                        holdingActivity,
                        "http://images.example/" + previewBg,
                        widgetCoverBg)
                }
                title.text = recommendPluginList.title
                // A long press copies the bean's pretty JSON with a "Widget:" prefix, and
                // returning true consumes the press.
                title.setOnLongClickListener { view ->
                    this@PluginReviewStateFragment.showLongToast("复制成功.")
                    AndroidUtils.copyToClipboard(
                        view.context, "",
                        "Widget:" + recommendPluginList.toPrettyJSONString(),
                    )
                    true
                }
                // Counts above 10000 are shown in units of ten thousand with one decimal: uv 25300
                // gives 2.53, shown as "2.5" plus the suffix. A count of exactly 10000 is shown as
                // "10000".
                if (uv > 10000) {
                    scanNum.text = String.format("%.1f", uv / 10000f) + "万"
                } else {
                    scanNum.text = "" + recommendPluginList.uv.toString()
                }
            }
        }
        pluginAdapter!!.setOnItemClickListener(object : ItemClickHelper.OnItemClickListener {
            @SuppressLint("CheckResult")
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                // In edit mode a tap only toggles the selection and never opens the preview.
                if (MyWorkInfoActivity.editMode) {
                    val deleteBg = view.findViewById<View>(R.id.delete_selected)
                    val pluginId = recommendPluginList!![position].id!!.toInt()
                    // Which way the toggle goes is read from the overlay's current visibility,
                    // which convert set from selectedIds.
                    if (deleteBg.visibility == View.VISIBLE) {
                        if (selectedIds!![pluginId] != 0) {
                            selectedIds!!.delete(pluginId)
                        }
                    } else {
                        selectedIds!!.put(pluginId, pluginId)
                    }
                    // Re-binds the tapped cell so convert redraws its overlay from the updated
                    // map.
                    wrapperAdapter!!.notifyItemChanged(position)
                } else {
                    val activity = holdingActivity
                    // Without storage permission, the code asks for it and stops; the user has to
                    // tap again after granting it.
                    if (!PermissionChecker.checkSdCardPermission(activity, true)) {
                        PermissionChecker.requestStoragePermission(activity)
                        return
                    }

                    try {
                        // The preview gets both the derived widget config and the bean itself as
                        // JSON strings. Any failure is only printed, so the tap does nothing.
                        val diyWidgetConfig = WidgetWorkPlugBean.Companion.initWidgetConfig(recommendPluginList!![position])

                        DiyWidgetPreviewActivityV3.startActivity(
                            requireContext(),
                            diyWidgetConfig.toJSONString(),
                            recommendPluginList!![position].toJSONString()
                        )


                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, position: Int): Boolean {
                // Returning false leaves long clicks unhandled at the item level.
                return false
            }
        })
        // Two columns, matching the even/odd span handling in GridSpacingDecoration.
        val gridLayoutManager = GridLayoutManager(holdingActivity, 2)
        mRv.layoutManager = gridLayoutManager
        // The item adapter is wrapped twice: first to supply the empty view, then to add
        // load-more. The outer wrapper is the one set on the RecyclerView.
        val headerAdapterWrapper = AdapterWrapper(pluginAdapter)
        val emptyImageView = ImageView(holdingActivity)
        emptyImageView.setImageResource(R.drawable.personal_center_empty_icon)
        val linearLayout = LinearLayout(holdingActivity)
        linearLayout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        linearLayout.gravity = Gravity.CENTER_HORIZONTAL
        linearLayout.addView(emptyImageView)
        val layoutParams = emptyImageView.layoutParams as LinearLayout.LayoutParams
        // The empty icon sits 70dp below the top, centred horizontally by its parent.
        layoutParams.topMargin = DensityUtils.dpToPx(70f)
        emptyImageView.layoutParams = layoutParams
        headerAdapterWrapper.setEmptyView(linearLayout)
        wrapperAdapter = LoadMoreAdapter(headerAdapterWrapper)
        // A blank View serves as the load-more footer, so nothing visible shows while loading.
        wrapperAdapter!!.setLoadMoreView(View(context))
        wrapperAdapter!!.setOnLoadMoreListener(object : LoadMoreAdapter.OnLoadMoreListener {
            override fun onLoadMore() {
                // This is the only caller of loadNextPage in this class, so the first page is also
                // requested through the load-more listener.
                loadNextPage()
            }
        })
        mRv.adapter = wrapperAdapter
        mRv.addItemDecoration(GridSpacingDecoration())
    }

    private fun loadNextPage() {
        // Loading is shown before the check, so the else branch must dismiss it again.
        holdingActivity.showLoading()

        // Request only the first page or pages up to the known total
        if(currentPage == 1 || currentPage <= totalPage) {
            // Asks for 20 items per page, filtered by this fragment's review state.
            mUgcManager.getUserList(EventCodedBeanCallback(
                WidgetWorkListBean::class.java, eventRegistry, 1592),
                reviewState,20, currentPage)
        } else  {
            holdingActivity.dismissLoading()
        }
    }

    private fun onPluginListLoaded(event: Event) {
        holdingActivity.dismissLoading()
        // A null payload leaves both counters unchanged, so the next load-more requests the same
        // page again.
        val tab = event.data as WidgetWorkListBean?
        if (tab != null) {
            totalPage = tab.totalPage
            currentPage++

            val newPlugins = tab.list
            recommendPluginList!!.addAll(newPlugins)
            wrapperAdapter!!.notifyDataSetChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the fragment's whole lifetime so that page events reach onEventMessage;
        // it is paired with unregister in onDestroy.
        EventManager.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventManager.unregister(this)
    }

    internal class GridSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Only the first two layout positions, which form the top row, get a 10dp top gap.
            if (parent.getChildLayoutPosition(view) == 0 || parent.getChildLayoutPosition(
                    view
                ) == 1
            ) {
                outRect.top = DensityUtils.dpToPx(10f)
            }
            val params = view.layoutParams as GridLayoutManager.LayoutParams
            // Even spans get 12dp on the left and 4dp on the right, and odd spans the reverse.
            // This gives 12dp at the outer edges and 8dp between the columns.
            if (params.spanIndex != -1) {
                // LEFT
                if (params.spanIndex % 2 == 0) {
                    outRect.left = DensityUtils.dpToPx(12f)
                    outRect.right = DensityUtils.dpToPx(4f)
                } else {
                    outRect.left = DensityUtils.dpToPx(4f)
                    outRect.right = DensityUtils.dpToPx(12f)
                }
            }
        }
    }

    override fun onClick(view: View?) {
        if (view?.id == R.id.tv_delete) {
            // An empty selection shows a toast instead of opening the confirmation dialog.
            if (selectedIds != null && selectedIds!!.size() == 0) {
                showLongToast("请选择要删除的作品")
            } else {
                showDeleteConfirmDialog()
            }
        }
    }

    private fun showDeleteConfirmDialog() {
        AlertDialog.Builder(context, R.style.ELFAlertDialog)
            .setIcon(R.mipmap.ic_launcher)
            .setTitle(resources.getString(R.string.tips_dialog_tips)).apply {
                // The message is formatted with the number of selected works.
                setMessage(
                    resources.getString(
                        R.string.tips_dialog_delete_work,
                        selectedIds!!.size()
                    )
                )
            }
            .setPositiveButton(resources.getString(R.string.tips_dialog_sure)) { _, _ ->
                holdingActivity.showLoading()
                // Both result branches switch to the UI thread with runOnUiThread before touching
                // views.
                mUgcManager.removeDenyWork(object : StringCallback() {
                    override fun onResult(response: String?, e: Throwable?) {
                        // Any non-null response counts as success; its content is not inspected.
                        if (response != null) {
                            holdingActivity.runOnUiThread { removeSelectedPlugins() }
                        } else {
                            holdingActivity.runOnUiThread {
                                holdingActivity.dismissLoading()
                                showLongToast("删除失败")
                            }
                        }
                    }
                }, joinSelectedIds(selectedIds!!))
            }
            .setNegativeButton(resources.getString(R.string.tips_dialog_cancel)) { _, _ -> }
            .create()
            .show()
    }

    /**
     * SparseIntArray keeps keys in ascending order, so selected ids 12 and 7 give "7,12", with no
     * trailing comma after the last id.
     */
    private fun joinSelectedIds(selectedIds: SparseIntArray): String {
        var joinIds = ""
        for (i in 0 until selectedIds.size()) {
            joinIds += (selectedIds[selectedIds.keyAt(i)].toString() + if (i == selectedIds.size() - 1) "" else ",")
        }
        return joinIds
    }

    /**
     * For each selected id, the first list item with that id is removed. The break stops the inner
     * loop right after removeAt, before the shifted indices are used.
     */
    private fun removeSelectedPlugins() {
        holdingActivity.dismissLoading()
        for (i in 0 until selectedIds!!.size()) {
            val key = selectedIds!!.keyAt(i)
            val pluginId = selectedIds!![key]
            for (j in recommendPluginList!!.indices) {
                val pluginBeanPublicOutput = recommendPluginList!![j]
                if (pluginBeanPublicOutput.id!!.toInt() == pluginId) {
                    recommendPluginList!!.removeAt(j)
                    break
                }
            }
        }
        // The selection is cleared only after the removal, and the full refresh then redraws the
        // remaining items without overlays.
        selectedIds!!.clear()
        wrapperAdapter!!.notifyDataSetChanged()
        showToastRes(R.string.common_delete_success)
    }

    companion object {
        /**
         * Creates the fragment with the review state stored under the argument key that initView
         * reads back.
         */
        fun newInstance(state: String): PluginReviewStateFragment {
            val args = Bundle()
            args.putString("pluginReviewState",state)
            val fragment = PluginReviewStateFragment()
            fragment.arguments = args
            return fragment
        }
    }


}
