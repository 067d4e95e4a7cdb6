/*
 * Shows the featured creative wallpapers as a paged two-column staggered grid. Pages are requested
 * through UgcRequestManager, and results come back as type 1056 events on the event bus.
 * handleFeaturedResult appends each result to dataList, the list the adapter also holds. Tapping a
 * card loads that wallpaper's config on an IO thread and opens the preview activity, with or
 * without the config. A type 913 event updates the like state of the last tapped card. initData
 * wires things up in order: it registers for events, reads the mode argument, builds the adapter
 * chain, then sets up pull-to-refresh.
 */
package com.dorsalia.module.main.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.dorsalia.lib.instrument.event.Event
import com.dorsalia.lib.instrument.event.EventManager
import com.dorsalia.lib.instrument.glide.GlideImageLoader
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.R
import com.dorsalia.module.main.adapter.AdapterWrapper
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter
import com.dorsalia.module.main.adapter.ItemClickHelper
import com.dorsalia.module.main.adapter.LoadMoreAdapter
import com.dorsalia.module.main.adapter.ViewHolder
import com.dorsalia.module.main.bean.customwallpaper.FeaturedDIYWallpaperBean
import com.dorsalia.module.main.bean.customwallpaper.FeaturedDIYWallpaperDataBean
import com.dorsalia.module.main.content.base.BaseLazyFragment
import com.dorsalia.module.main.manager.CustomWallpaperManager
import com.dorsalia.module.main.manager.UgcRequestManager
import com.dorsalia.module.main.manager.monitor.MonitorData
import com.dorsalia.module.main.manager.monitor.MonitorTracker
import com.dorsalia.module.main.utils.CommonUtils
import com.dorsalia.module.main.utils.DensityUtils
import com.dorsalia.module.main.widget.data.bean.CustomWallpaperConfig
import io.reactivex.functions.Consumer

/**
 * 创意桌面
 */
class CreativeWallPaperFragment : BaseLazyFragment() {
    private var wallpaperManager: UgcRequestManager? = null
    private var recyclerView: RecyclerView? = null
    private var featuredAdapter: BaseRecyclerAdapter<FeaturedDIYWallpaperBean>? = null
    private var loadMoreAdapter: LoadMoreAdapter<FeaturedDIYWallpaperBean>? = null
    /**
     * Start index of the next page; it grows by 20 per result, is reset to 0 by refresh, and with
     * totalCount decides whether requestNextPage fires.
     */
    private var loadedCount = 0
    /**
     * Adapter position of the last tapped card, read back when a type 913 event arrives.
     */
    private var clickedPosition = 0
    /**
     * Total item count from the maxLength of the last result; it stays 0 until the first page
     * arrives.
     */
    private var totalCount = 0
    /**
     * Holds the config-fetch subscriptions started by card taps; onDestroyView clears them, so no
     * preview opens after the view is gone.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * 精选创意壁纸列表
     */
    private var dataList: ArrayList<FeaturedDIYWallpaperBean> = ArrayList()
    /**
     * Read from the isWallPaper argument in initData (true when absent) and passed on to the
     * preview activity.
     */
    private var wallPaperMode = true

    /**
     * 处理精选数据加载结果
     */
    private fun handleFeaturedResult(event: Event) {
        // A null payload skips the append, but the loading indicator is still dismissed below.
        val featuredDIYWallpaperDataBean = event.data as FeaturedDIYWallpaperDataBean?
        if (featuredDIYWallpaperDataBean != null) {
            totalCount = featuredDIYWallpaperDataBean.maxLength
            val data = featuredDIYWallpaperDataBean.list
            // The counter advances by a fixed page size of 20, matching the window requestNextPage
            // asks for (start to start+19).
            loadedCount += 20
            val insertStart = dataList.size
            dataList.addAll(data)
            // Only the new range is announced, from the old size onward: 20 existing plus 20 new
            // items notifies 20 positions starting at 20. The notice goes to loadMoreAdapter
            // because that is the adapter attached to the RecyclerView.
            loadMoreAdapter!!.notifyItemRangeInserted(insertStart, data.size)
        }
        holdingActivity.dismissLoading()
    }

    /**
     * 初始化适配器
     *
     */
    private fun initAdapter() {
        // The list is created before the adapter so both share one instance; later code only
        // changes it in place.
        dataList = ArrayList()
        featuredAdapter = object : BaseRecyclerAdapter<FeaturedDIYWallpaperBean>(
            activity,
            R.layout.custom_plug_tab_show_item,
            dataList
        ) {
            override fun convert(
                holder: ViewHolder,
                config: FeaturedDIYWallpaperBean,
                position: Int
            ) {
                val cardImageView =
                    holder.getView<ImageView>(R.id.img_card)
                val ivLike =
                    holder.getView<ImageView>(R.id.iv_btn_like)
                val ivAvatar =
                    holder.getView<ImageView>(R.id.iv_avatar)
                val tvTitle = holder.getView<TextView>(R.id.tv_title)
                val tvLikeCount = holder.getView<TextView>(R.id.tv_like)
                val tvNickName =
                    holder.getView<TextView>(R.id.tv_nickName)
                val tvSign = holder.getView<TextView>(R.id.tv_sign)
                // Card height follows the wallpaper's aspect ratio on a 162 dp base width. A
                // 540x960 wallpaper gives a ratio of about 1.78, so the image is about 288 dp
                // tall.
                val ratio =
                    config.baseHeight.toFloat() / config.baseWidth
                val height = (DensityUtils.dpToPx(162f) * ratio).toInt()
                val layoutParams =
                    cardImageView.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.height = height
                cardImageView.layoutParams = layoutParams
                GlideImageLoader.loadUrl(this@CreativeWallPaperFragment.activity, config.cover, cardImageView)
                val llContent =
                    holder.getView<LinearLayout>(R.id.ll_collect_content)
                // The collection and author rows of the shared item layout are hidden, so only the
                // cover and title show.
                llContent.visibility = View.GONE
                val userPortrait =
                    holder.getView<RelativeLayout>(R.id.rl_user_profile)
                userPortrait.visibility = View.GONE
                tvTitle.text = config.title
            }
        }
        featuredAdapter!!.setOnItemClickListener(object : ItemClickHelper.OnItemClickListener {
            override fun onItemClick(
                view: View,
                viewHolder: RecyclerView.ViewHolder,
                position: Int
            ) {
                // Remembered so a later type 913 event can find this card again.
                clickedPosition = position
                val bean: FeaturedDIYWallpaperBean = dataList[position]
                // On success the preview gets the config JSON together with the bean. On any error
                // it still opens, with a null config and the flag set to true.
                disposables.add(
                    CustomWallpaperManager.getInstance(holdingActivity)
                        .getConfig(bean.tid.toLong())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(
                            Consumer<CustomWallpaperConfig> { res: CustomWallpaperConfig ->
                                CreativeWallPaperPreviewActivity.startActivity(
                                    holdingActivity,
                                    res.toJSONString(),
                                    bean.toJSONString(),
                                    false,
                                    wallPaperMode
                                )
                            },
                            Consumer<Throwable> { throwable ->
                                //将payload传递下一页
                                CreativeWallPaperPreviewActivity.startActivity(
                                    holdingActivity,
                                    null,
                                    bean.toJSONString(),
                                    true,
                                    wallPaperMode
                                )
                            }
                        )
                )
                // The tap is reported at once, without waiting for the config request.
                MonitorTracker.getInstance().reportToUmeng(
                    BaseApplication.getInstance(),
                    MonitorData.Builder()
                        .setReportKey("lockscreen_featured_single_click")
                        .build()
                )
            }

            override fun onItemLongClick(
                view: View,
                viewHolder: RecyclerView.ViewHolder,
                position: Int
            ): Boolean {
                return false
            }
        })
        // The chain runs featuredAdapter inside AdapterWrapper inside LoadMoreAdapter, and only
        // the outermost is set on the RecyclerView.
        val wrapper = AdapterWrapper(featuredAdapter)
        val manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // GAP_HANDLING_NONE stops the layout manager from moving items between columns to close
        // gaps, so cards keep their column once laid out.
        manager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        recyclerView!!.layoutManager = manager
        // Change animations are turned off so a like update redraws the card without a cross-fade.
        // The cast assumes the default animator, a SimpleItemAnimator.
        val animator = recyclerView!!.itemAnimator
        (animator as SimpleItemAnimator).supportsChangeAnimations = false
        loadMoreAdapter = LoadMoreAdapter(wrapper)
        loadMoreAdapter!!.setLoadMoreView(View(context))
        // This listener is the only caller of requestNextPage, so even the first page is loaded
        // through it.
        loadMoreAdapter!!.setOnLoadMoreListener(object : LoadMoreAdapter.OnLoadMoreListener {
            override fun onLoadMore() {
                requestNextPage()
            }
        })
        recyclerView!!.adapter = loadMoreAdapter
        recyclerView!!.addItemDecoration(StaggeredSpacingDecoration())
    }

    private fun initRefreshLayout() {
        val refreshLayout = findViewSafe(R.id.refreshLayout) as com.scwang.smartrefresh.layout.api.RefreshLayout?
        refreshLayout!!.setOnRefreshListener(object : com.scwang.smartrefresh.layout.listener.OnRefreshListener {
            override fun onRefresh(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
                // Refresh closes the spinner after 2000 ms, resets the start index and empties the
                // list. It starts no request itself; loading resumes through the load-more
                // listener.
                refreshLayout.finishRefresh(2000)
                setLoadedCount(0)
                dataList.clear()
                loadMoreAdapter!!.notifyDataSetChanged()
            }
        })
        // The refresh layout's own load-more is turned off because LoadMoreAdapter handles paging.
        refreshLayout.setEnableAutoLoadMore(false)
        refreshLayout.setEnableLoadMore(false)
    }

    /**
     * 加载下一页
     */
    private fun requestNextPage() {
        // A request runs while nothing is loaded or items remain. loadedCount 40 with totalCount
        // 40 stops, while 0 always requests.
        if (loadedCount == 0 || loadedCount < totalCount) {
            // The window end is inclusive, 19 past the start: a start of 20 gives 39.
            // CommonUtils.chooseValue gets the start, this end and totalCount to decide the end
            // that is sent.
            val endIndex = loadedCount + 19
            // The callback gets eventRegistry and code 1056, the type that onEventMessage routes
            // to handleFeaturedResult.
            wallpaperManager!!.getCreativeWallpapers(
                EventCodedBeanCallback(
                    FeaturedDIYWallpaperDataBean::class.java,
                    eventRegistry,
                    1056,
                ),
                loadedCount,
                CommonUtils.chooseValue(loadedCount, endIndex, totalCount)
            )
            holdingActivity.showLoading()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_creative_wall_paper
    }

    override fun initView(view: Bundle?) {
        recyclerView = findViewSafe(R.id.recyclerView) as RecyclerView?
    }

    override fun onEventMessage(event: Event) {
        super.onEventMessage(event)
        // Only the card at clickedPosition is checked, and only if its tid equals arg2. Then
        // sticky gives the liked flag and arg1 the like count. If a refresh emptied the list, the
        // lookup throws and is only logged.
        if (event.type == 913) {
            try {
                var temp = dataList[clickedPosition]
                if (temp.tid == event.arg2) {
                    val result = event.sticky
                    temp.isLike = if (result) 1 else 0
                    temp.like = event.arg1
                    loadMoreAdapter!!.notifyItemChanged(clickedPosition)
                }
                Logger.logInfo("test_item", "bean " + temp.toJSONString())
            } catch (e: IndexOutOfBoundsException) {
                e.printStackTrace()
                Logger.logInfo("test_item", "error")
            }
        } else if (event.type == 1056) {
            handleFeaturedResult(event)
        }
    }

    override fun initData() {
        // Registering first lets type 1056 and 913 events reach onEventMessage; onDestroy undoes
        // it. initAdapter relies on recyclerView already being assigned in initView.
        EventManager.register(this)
        val bundle = arguments
        bundle?.let {
            wallPaperMode = it.getBoolean("isWallPaper", true) as Boolean
        }
        wallpaperManager = UgcRequestManager.getInstance()
        initAdapter()
        initRefreshLayout()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventManager.unregister(this)
    }

    fun setLoadedCount(loadedCount: Int) {
        this.loadedCount = loadedCount
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    class StaggeredSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Positions 0 and 1, the first row of both columns, get a 6 dp top gap.
            if (parent.getChildLayoutPosition(view) == 0 || parent.getChildLayoutPosition(view) == 1) {
                outRect.top = DensityUtils.dpToPx(6f)
            }
            val layoutParams = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
            // A spanIndex of -1 means no column is assigned yet, so the sides stay zero. Even
            // columns get 12 dp left and 6 dp right, and odd columns the mirror, so outer edges
            // get 12 dp and the gap between columns is 6+6=12 dp.
            if (layoutParams.spanIndex != -1) {
                if (layoutParams.spanIndex % 2 == 0) {
                    outRect.left = DensityUtils.dpToPx(12f)
                    outRect.right = DensityUtils.dpToPx(6f)
                } else {
                    outRect.left = DensityUtils.dpToPx(6f)
                    outRect.right = DensityUtils.dpToPx(12f)
                }
            }
        }
    }

    companion object {
        /**
         *
         * @param isWallPaperCreative true 创意壁纸跳转；false 创意桌面跳转
         */
        fun create(isWallPaperCreative: Boolean = true): CreativeWallPaperFragment {
            // The flag travels as the isWallPaper argument, which initData reads into
            // wallPaperMode.
            return CreativeWallPaperFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("isWallPaper", isWallPaperCreative)
                }
            }
        }
    }
}
