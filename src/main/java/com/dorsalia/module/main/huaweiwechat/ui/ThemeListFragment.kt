/*
 * Shows one category of themes as a paged grid with pull-to-refresh, and opens a detail screen
 * when an item is tapped. The theme type and category id are read from the arguments. They pick
 * which repository call fetches each page. Pages are requested from the load-more listener and
 * from refresh, and each one is appended to themeList. themeList is the same list the inner
 * adapter renders through the LoadMoreAdapter wrapper. loadJob, currentPage and hasNextPage hold
 * the paging state, and refresh resets all three.
 */
package com.dorsalia.module.main.huaweiwechat.ui

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorsalia.lib.instrument.glide.GlideImageLoader
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.main.R
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter
import com.dorsalia.module.main.adapter.ItemClickHelper
import com.dorsalia.module.main.adapter.LoadMoreAdapter
import com.dorsalia.module.main.adapter.ViewHolder
import com.dorsalia.module.main.bean.huaweitheme.ConfigBean
import com.dorsalia.module.main.bean.huaweitheme.ThemeConfig
import com.dorsalia.module.main.content.base.BaseFragment
import com.dorsalia.module.main.huaweiwechat.api.ThemeRepository
import com.dorsalia.module.main.manager.monitor.MonitorData
import com.dorsalia.module.main.manager.monitor.MonitorTracker
import com.dorsalia.module.main.utils.DensityUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ThemeListFragment : BaseFragment() {
    private lateinit var mThemeRv: RecyclerView
    private lateinit var mRefreshLayout: SmartRefreshLayout
    private lateinit var mLoadMoreWrapper: LoadMoreAdapter<ConfigBean>

    private var themeType: String? = null
    private var themeCateId = 0

    private var hasNextPage = true

    /**
     * This same list instance is handed to the inner adapter, so any change to it must be followed
     * by a notify call on mLoadMoreWrapper.
     */
    private val themeList: MutableList<ConfigBean> = ArrayList()

    /**
     * One-based index of the next page to request. It only advances after a response reports a
     * further page.
     */
    private var currentPage = 1

    /**
     * The running page request. While it is active, requestThemeData ignores further calls, so two
     * pages cannot be appended at once.
     */
    private var loadJob: Job? = null

    companion object {
        /**
         * Stores the type and category id under the keys that onReadArguments reads back.
         */
        fun newInstance(themeType: String, themeCateId: Int): ThemeListFragment {
            val fragment = ThemeListFragment()
            val bundle = Bundle()
            bundle.putString("theme_type", themeType)
            bundle.putInt("theme_cate_id", themeCateId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Builds the grid adapter and wraps it for load-more. mThemeRv must already be bound by
     * bindViews.
     */
    private fun initAdapter() {
        val adapter = object :
            BaseRecyclerAdapter<ConfigBean>(context, R.layout.item_wechat_theme, themeList) {
            override fun convert(holder: ViewHolder?, bean: ConfigBean?, position: Int) {
                val imageView = holder?.getView(R.id.theme_cover_iv) as ImageView?
                (holder?.getView(R.id.theme_title_tv) as TextView?)?.text = bean?.title
                GlideImageLoader.loadWithPlaceholder(this@ThemeListFragment.context, bean?.coverUrl, imageView)
            }
        }
        mThemeRv.addItemDecoration(GridSpacingDecoration())
        mLoadMoreWrapper = LoadMoreAdapter(adapter)
        mLoadMoreWrapper.setOnLoadMoreListener(object : LoadMoreAdapter.OnLoadMoreListener {
            override fun onLoadMore() {
                requestThemeData()
            }
        })
        // A bare View is used as the load-more footer, so nothing visible marks a page load.
        mLoadMoreWrapper.setLoadMoreView(View(context))
        mThemeRv.adapter = mLoadMoreWrapper
        adapter.setOnItemClickListener(object : ItemClickHelper.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                // position indexes the inner adapter's data, not the wrapper.
                val bean = adapter.datas[position]
                // The click is reported under type-specific keys with the theme title. Any type
                // other than the WeChat and Huawei ones, including an unknown one, is reported
                // under the QQ keys.
                when {
                    themeType == "we_chat_theme" -> {
                        MonitorTracker.getInstance().reportToUmeng(
                            this@ThemeListFragment.context,
                            MonitorData.Builder()
                                .setReportKey("click_we_chat_theme")
                                .setMapKey("click_we_chat_theme_title")
                                .setMapValue(bean.title)
                                .build()
                        )
                    }
                    themeType == "hua_wei_theme" -> {
                        MonitorTracker.getInstance().reportToUmeng(
                            this@ThemeListFragment.context,
                            MonitorData.Builder()
                                .setReportKey("click_online_hua_wei_theme")
                                .setMapKey("online_hua_wei_theme_title")
                                .setMapValue(bean.title)
                                .build()
                        )
                    }
                    else -> {
                        MonitorTracker.getInstance().reportToUmeng(
                            this@ThemeListFragment.context,
                            MonitorData.Builder()
                                .setReportKey("click_online_qq_theme")
                                .setMapKey("online_qq_theme_title")
                                .setMapValue(bean.title)
                                .build()
                        )
                    }
                }

                // The detail screen gets the tapped bean and the theme type.
                val context = this@ThemeListFragment.context
                val intent = Intent(context, ThemeDetailActivity::class.java)
                intent.putExtra("theme_selected", bean)
                intent.putExtra("theme_type_key", themeType)
                context!!.startActivity(intent)
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                return false
            }
        })
    }

    /**
     * Spaces grid cells by adapter position and span index. Positions 0 and 1 get 10dp on top and
     * every other cell gets 7.5dp. Even span indices get 12dp on the left and 4dp on the right,
     * and odd ones the mirror, so neighbours sit 8dp apart inside a 12dp outer margin.
     */
    class GridSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            if (parent.getChildAdapterPosition(view) == 0 || parent.getChildAdapterPosition(view) == 1) {
                outRect.top = DensityUtils.dpToPx(10f)
            } else {
                outRect.top = DensityUtils.dpToPx(7.5f)
            }
            outRect.bottom = DensityUtils.dpToPx(7.5f)
            val layoutParams = view.layoutParams as GridLayoutManager.LayoutParams
            val spanIndex = layoutParams.spanIndex
            // spanIndex is -1 when the layout manager has not assigned a span yet. In that case
            // the horizontal offsets stay as they are.
            if (spanIndex != -1) {
                if (spanIndex % 2 == 0) {
                    outRect.left = DensityUtils.dpToPx(12f)
                    outRect.right = DensityUtils.dpToPx(4f)
                } else {
                    outRect.left = DensityUtils.dpToPx(4f)
                    outRect.right = DensityUtils.dpToPx(12f)
                }
            }
        }
    }

    /**
     * Loads currentPage for themeType on the main dispatcher. Failures go to
     * ThemeRequestExceptionHandler instead of crashing the scope.
     */
    private fun requestThemeData() {
        // Returns early when the last response said there are no more pages, or when a load is
        // still running.
        if (!hasNextPage || loadJob?.isActive == true) {
            return
        }

        loadJob = lifecycleScope.launch(
            Dispatchers.Main + ThemeRequestExceptionHandler(CoroutineExceptionHandler.Key, this@ThemeListFragment)
        ) {
            showLoading()
            // An unrecognised type yields null, which only clears the loading state.
            val data: ThemeConfig? = when (themeType) {
                "we_chat_theme" -> {
                    ThemeRepository
                        .getWechatThemes(themeCateId, currentPage).data
                }
                "hua_wei_theme" -> {
                    ThemeRepository
                        .getHuaweiThemes(themeCateId, currentPage).data
                }
                "qq_theme" -> {
                    ThemeRepository
                        .getHuaweiQqThemes(themeCateId, currentPage).data
                }
                else -> null
            }
            // Loading and refresh are ended before the null check, so an empty response does not
            // leave the spinner showing.
            stopLoading()
            mRefreshLayout.finishRefresh()
            data?.let {
                // Example: page 1 with nextPage true sets currentPage to 2. A later reply with
                // nextPage false keeps currentPage and blocks further loads.
                hasNextPage = it.nextPage
                if (hasNextPage) {
                    currentPage++
                }
                // The start index is the size before appending. With 20 items and 10 new ones, it
                // notifies an insert of 10 at position 20.
                val start = themeList.size
                themeList.addAll(it.list)
                mLoadMoreWrapper.notifyItemRangeInserted(start, it.list.size)
            }
        }
    }


    /**
     * Registered under CoroutineExceptionHandler.Key so launch finds it as the handler for
     * uncaught exceptions. It logs the error, passes a failure message to logMessage, and ends the
     * refresh and loading states that the failed coroutine never reached.
     */
    class ThemeRequestExceptionHandler(key: CoroutineContext.Key<*>, private val fragment: ThemeListFragment) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
            Logger.logVerbose("test_debug", exception.message)
            fragment.logMessage("请求失败，请稍后重试")
            fragment.mRefreshLayout.finishRefresh()
            fragment.stopLoading()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_list
    }

    /**
     * An absent category id reads as 0 and an absent type as null.
     */
    override fun onReadArguments(bundle: Bundle) {
        themeType = bundle.getString("theme_type")
        themeCateId = bundle.getInt("theme_cate_id")
    }

    override fun bindViews(view: View) {
        mThemeRv = findView<RecyclerView>(R.id.theme_rv)!!
        mRefreshLayout = findView<SmartRefreshLayout>(R.id.refreshLayout)!!
    }

    override fun initViews() {
        // Paging is driven by the adapter wrapper, so the refresh layout's own load-more is turned
        // off.
        mRefreshLayout.setEnableLoadMore(false)
        mRefreshLayout.setOnRefreshListener {
            // Cancelling makes the old job inactive at once, so the guard in requestThemeData lets
            // the fresh request start. The list is then emptied and the paging state reset to page
            // 1 before reloading.
            loadJob?.cancel()
            themeList.clear()
            mLoadMoreWrapper.notifyDataSetChanged()
            currentPage = 1
            hasNextPage = true
            requestThemeData()
        }
    }

    override fun initData() {
        initAdapter()
        Logger.logVerbose("test_resume", this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
