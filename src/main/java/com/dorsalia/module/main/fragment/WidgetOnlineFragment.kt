/*
 * Shows the online widget categories as swipeable pages with a scrolling tab strip, plus a
 * drop-down panel that lists the categories in two parts. initData fetches the category list as
 * JSON, and on success setupTabs builds one SelectionTabWidgetFragment per category and links the
 * pager to the tab strip. Once layout has run, it splits the categories into a first row shown in
 * tabShowRv and the rest shown in invisibleRv. The arrow icon and the dimming cover switch between
 * the tab strip and the panel, and selectedPosition and scrollX carry the selected page and the
 * strip's scroll offset across that switch. Page changes are reported to MonitorTracker and posted
 * as events through EventManager, which the fragment registers with in onCreate and leaves in
 * onDestroy.
 */
package com.dorsalia.module.main.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.dorsalia.lib.instrument.event.Event
import com.dorsalia.lib.instrument.event.EventManager
import com.dorsalia.lib.instrument.handler.AsyncCallback
import com.dorsalia.lib.instrument.handler.TaskScheduler
import com.dorsalia.lib.instrument.http.HttpUtil
import com.dorsalia.lib.instrument.utils.StringUtils2
import com.dorsalia.lib.json.JsonUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.R
import com.dorsalia.module.main.adapter.TabPagerAdapter
import com.dorsalia.module.main.adapter.custom.FlowLayoutManager
import com.dorsalia.module.main.bean.diywidget.WidgetCategoryDetailBean
import com.dorsalia.module.main.content.base.BaseLazyFragment
import com.dorsalia.module.main.fragment.selection.SelectionTabWidgetFragment
import com.dorsalia.module.main.hideView
import com.dorsalia.module.main.manager.monitor.MonitorData
import com.dorsalia.module.main.manager.monitor.MonitorTracker
import com.dorsalia.module.main.showView
import com.dorsalia.module.main.url.UrlConstants
import com.dorsalia.module.main.utils.DensityUtils
import com.dorsalia.module.main.view.NoScrollViewPager
import com.dorsalia.module.main.view.expandableLayout.ExpandableLayout
import com.dorsalia.module.main.view.flycoTabLayout.SlidingTabLayout
import org.json.JSONException
import org.json.JSONObject

class WidgetOnlineFragment : BaseLazyFragment() {

    /**
     * Tab titles, appended in the same order as fragments, so index i of each list names the same
     * category and the same pager page.
     */
    private val titles: MutableList<String> = mutableListOf()
    private val fragments: ArrayList<Fragment> = ArrayList()

    private lateinit var tabShowRv: RecyclerView
    private var viewPager: NoScrollViewPager? = null
    private lateinit var tabLayout: SlidingTabLayout
    private lateinit var arrowDownIcon: ImageView
    private lateinit var invisibleRv: RecyclerView
    private lateinit var coverBg: FrameLayout
    private lateinit var expandLayout: ExpandableLayout

    /**
     * Categories parsed from the server reply and replaced as a whole in onResult; its index order
     * is the page order used by the pager, the tab strip and both adapters.
     */
    private var widgetCategoryList: List<WidgetCategoryDetailBean> = ArrayList()
    /**
     * Last horizontal scroll offset of the tab strip, kept by the listener in initView so the
     * strip can be scrolled back after the panel closes.
     */
    private var scrollX = 0
    private lateinit var tabShowAdapter: TabShowAdapter
    private lateinit var invisibleAdapter: InvisibleTabAdapter
    /**
     * Page index last selected in the pager, used to highlight the matching entry when the panel
     * opens.
     */
    private var selectedPosition = 0

    override fun initData() {
        loadWidgetCategories()
    }

    /**
     * View.setOnScrollChangeListener, used below for the tab strip, exists only from API 23.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    override fun initView(savedInstanceState: Bundle?) {
        viewPager = findViewSafe(R.id.vpContainer) as NoScrollViewPager?
        tabLayout = findViewSafe(R.id.tablayout) as SlidingTabLayout
        arrowDownIcon = findViewSafe(R.id.widget_tab_arrow_down) as ImageView
        coverBg = findViewSafe(R.id.cover_framelayout) as FrameLayout
        // 确认 arch_view 存在
        findViewSafe(R.id.arch_view) as View
        expandLayout = findViewSafe(R.id.expand_layout) as ExpandableLayout
        tabShowRv = findViewSafe(R.id.tabShowRv) as RecyclerView
        invisibleRv = findViewSafe(R.id.widget_invisible_tab_rv) as RecyclerView
        // The first row of the panel scrolls horizontally, while the overflow tabs are laid out by
        // FlowLayoutManager.
        tabShowRv.layoutManager = LinearLayoutManager(holdingActivity, RecyclerView.HORIZONTAL, false)
        invisibleRv.layoutManager = FlowLayoutManager()

        // Tapping the dim cover closes the panel the same way the arrow does when the panel is
        // open: the tab strip comes back, the first row is hidden, the arrow turns back, the cover
        // fades and the strip returns to its saved offset.
        coverBg.setOnClickListener {
            if (expandLayout.isExpanded) {
                expandLayout.collapse()
            }
            tabLayout.showView()
            tabShowRv.hideView()
            arrowDownIcon.animate().rotation(0f).setDuration(300L)
            fadeOutCover()
            smoothScrollTabLayout(scrollX)
        }
        // Keeps scrollX current; scrolls made in code, such as scrollTo(0, 0) in the arrow
        // handler, also fire this listener.
        tabLayout.setOnScrollChangeListener { _, _, _, scrollX, _ ->
            this@WidgetOnlineFragment.scrollX = scrollX
        }
    }

    /**
     * Animates the strip's scrollX property to the target over 300 ms after a 300 ms delay, so the
     * scroll starts once the collapse and cover fade are under way. Offsets of 50 px or less are
     * skipped, which leaves the strip where it is (at 0 after the panel was opened).
     */
    private fun smoothScrollTabLayout(targetScrollX: Int) {
        if (targetScrollX > 50) {
            val anim = ObjectAnimator.ofInt(tabLayout, "scrollX", targetScrollX)
                .setDuration(300L)
            anim.interpolator = AccelerateInterpolator()
            anim.startDelay = 300L
            anim.start()
        }
    }

    /**
     * Registration here is paired with the unregister call in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventManager.register(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.widget_online_fragment
    }

    private fun onDataLoaded() {
        setupTabs()
    }


    /**
     * Sends a click-tag report whose value is the title of the selected category.
     */
    private fun reportMonitorEvent(tabName: String) {
        MonitorTracker.getInstance().reportToUmeng(
            BaseApplication.getInstance(), MonitorData.Builder()
                .setMapKey("diy_widget_list_click_tag_key")
                .setMapValue(tabName)
                .setReportKey("diy_widget_list_click_tag")
                .build()
        )
    }

    /**
     * Expects widgetCategoryList to be filled; it builds pages and titles in list order, then
     * attaches listeners whose indexes rely on that order.
     */
    private fun setupTabs() {
        for (item in widgetCategoryList) {
            // 创建 Fragment
            if (item.authorBanner != null &&
                !StringUtils2.isEmpty(item.authorBanner.bannerUrl) &&
                !StringUtils2.isEmpty(item.authorBanner.clickUrl)
            ) {
                fragments.add(
                    SelectionTabWidgetFragment.newInstance(
                        item.id,
                        item.title,
                        true,
                        item.authorBanner
                    )
                )
            } else {
                fragments.add(SelectionTabWidgetFragment.newInstance(item.id, item.title, false, null))
            }
            // 设置 Tab 标题
            titles.add(item.title)
        }
        // 实例化适配器
        viewPager!!.setScroll(true)
        // The pager adapter is built from the fragments and titles lists, so page i shows category
        // i.
        viewPager!!.adapter = TabPagerAdapter(childFragmentManager, fragments, titles)
        viewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int, positionOffset:
                Float, positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                selectedPosition = position
                reportMonitorEvent(widgetCategoryList[position].title)
                // 发送页面选中事件
                val event: Event = Event.obtain()
                // Only the page at the final index of widgetCategoryList gets the first event
                // type; with a single category, page 0 is that last page.
                if (selectedPosition == widgetCategoryList.size - 1) {
                    event.type = 1623
                } else {
                    event.type = 1624
                }
                EventManager.post(event)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        tabLayout.setViewPager(viewPager)

        // Posted so it runs after the strip has been laid out. Before layout, every tab width
        // would be 0, which makes averageWidth 0 and splitIndex 0 and sends every category to the
        // overflow panel.
        tabLayout.post {
            // The strip's first child is the row holding one view per tab; their widths are summed
            // to get an average tab width.
            val firstLinearLayout = tabLayout.getChildAt(0) as LinearLayout
            var totalWidth = 0
            for (i in 0 until firstLinearLayout.childCount) {
                val childView = firstLinearLayout.getChildAt(i)
                totalWidth += childView.width
            }
            // coerceAtLeast(1) keeps the division defined when there are no tabs.
            val averageWidth = totalWidth / tabLayout.tabCount.coerceAtLeast(1)
            val ScreeWidth = com.dorsalia.lib.instrument.utils.AndroidUtils.getScreenWidth(holdingActivity) - DensityUtils.dpToPx(12f)
            // Estimates how many average tabs fit across the screen, minus one, capped at the list
            // size. Example: 5 tabs totalling 1000 px give averageWidth 200; with 1044 px
            // available, 1044 / 200 = 5, minus 1 is 4, so tabs 0..3 go to the first row and tab 4
            // goes to the overflow list.
            val splitIndex = if (averageWidth == 0) 0 else ((ScreeWidth) / averageWidth - 1).coerceAtMost(widgetCategoryList.size)

            val visibleTabList = ArrayList<WidgetCategoryDetailBean>()
            for (i in 0 until splitIndex) {
                visibleTabList.add(widgetCategoryList[i])
            }
            // The first row holds indexes 0 until splitIndex, so its adapter positions equal page
            // indexes.
            tabShowAdapter = TabShowAdapter(holdingActivity, visibleTabList)
            tabShowAdapter.setOnClickListener(object : TabShowAdapter.TabClickListener {
                override fun onTabClick(position: Int) {
                    // The position maps directly to the page index because the first row starts at
                    // category 0.
                    tabLayout.currentTab = position
                    tabLayout.showView()
                    tabShowRv.hideView()
                    expandLayout.collapse()
                    arrowDownIcon.animate().rotation(0f).setDuration(300L)
                    fadeOutCover()
                }
            })
            tabShowRv.adapter = tabShowAdapter

            // The overflow list holds indexes from splitIndex to the end, so its adapter position
            // p stands for page p + splitIndex.
            val invisibleTabList = ArrayList<WidgetCategoryDetailBean>()
            for (i in splitIndex until widgetCategoryList.size) {
                invisibleTabList.add(widgetCategoryList[i])
            }
            invisibleAdapter = InvisibleTabAdapter(holdingActivity, invisibleTabList)
            // Both setters rebind the whole list; splitIndex has to be set for selectedIndex to be
            // read as an absolute page index.
            invisibleAdapter.setSplitIndex(splitIndex)
            invisibleAdapter.setSelectedIndex(selectedPosition)
            invisibleAdapter.setOnClickListener(object : InvisibleTabAdapter.InvisibleTabClickListener {
                override fun onTabClick(position: Int) {
                    tabLayout.currentTab = position + splitIndex
                    expandLayout.collapse()
                    tabLayout.showView()
                    tabShowRv.hideView()
                    arrowDownIcon.animate().rotation(0f).setDuration(300L)
                    fadeOutCover()
                }
            })
            invisibleRv.adapter = invisibleAdapter
        }

        // Switches the panel open or closed, with the expanded state of expandLayout deciding
        // which way.
        arrowDownIcon.setOnClickListener {
            if (!expandLayout.isExpanded) {
                //此时收起状态，1伸展layout，2显示rv1，3执行箭头动画，
                expandLayout.expand()
                coverBg.showView()
                tabShowRv.showView()
                tabLayout.hideView()
                // setSelectedTab only stores the index, so the explicit notifyDataSetChanged is
                // what repaints the highlight.
                tabShowAdapter.setSelectedTab(selectedPosition)
                tabShowAdapter.notifyDataSetChanged()
                invisibleAdapter.setSelectedIndex(selectedPosition)
                arrowDownIcon.animate().rotation(180f).setDuration(300L)
                fadeInCover()
                // scrollTo(0, 0) fires the scroll listener, which sets scrollX to 0. Saving and
                // restoring the value keeps the offset the strip had before opening, for use when
                // the panel closes.
                val savedScrollX = scrollX
                tabLayout.scrollTo(0, 0)
                scrollX = savedScrollX
            } else {
                //此时展开状态，1 收起layout，2隐藏rv，3执行箭头动画
                expandLayout.collapse()
                tabLayout.showView()
                tabShowRv.hideView()
                arrowDownIcon.animate().rotation(0f).setDuration(300L)
                fadeOutCover()
                // Returns the strip to the offset saved when the panel opened.
                smoothScrollTabLayout(scrollX)
                Logger.logVerbose("test_scrollX", "scrollX:$scrollX")
            }
        }
    }

    /**
     * The caller has already made coverBg visible, so the fade from 0 to 1 alpha can be seen;
     * showing it again when the fade ends keeps it visible.
     */
    private fun fadeInCover() {
        val alphaIn = ObjectAnimator.ofFloat(coverBg, "alpha", 0f, 1f)
            .setDuration(300L)
        alphaIn.interpolator = AccelerateInterpolator()
        alphaIn.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                coverBg.showView()
            }
        })
        alphaIn.start()
    }

    /**
     * Fades the cover from full to zero alpha over 300 ms and hides it only once the fade ends, so
     * it stays visible and clickable during the fade.
     */
    private fun fadeOutCover() {
        val alphaOut = ObjectAnimator.ofFloat(coverBg, "alpha", 1f, 0f)
            .setDuration(300L)
        alphaOut.interpolator = AccelerateInterpolator()
        alphaOut.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                coverBg.hideView()
            }
        })
        alphaOut.start()
    }

    /**
     * Shows the loading indicator, fetches the widget list URL in call() and handles the reply in
     * onResult; both onResult and onError dismiss the indicator.
     */
    private fun loadWidgetCategories() {
        holdingActivity.showLoading()
        TaskScheduler.executeTask(object : AsyncCallback<String>() {
            override fun onError(throwable: Throwable) {
                holdingActivity.dismissLoading()
                super.onError(throwable)
            }

            @Throws(InterruptedException::class)
            override fun call(): String {
                return HttpUtil.getString(UrlConstants.WidgetUrls.getWidgetListUrl())
            }

            override fun onResult(s: String?) {
                holdingActivity.dismissLoading()
                if (s != null) {
                    try {
                        val jsonObject = JSONObject(s)
                        // The reply must be an object with a list field; getString throws
                        // JSONException if that field is missing, and then no tabs are built.
                        val listJson = jsonObject.getString("list")
                        widgetCategoryList =
                            JsonUtils.readListFromString(listJson, WidgetCategoryDetailBean::class.java)
                        Logger.logInfo("SelectionTabFragment:", "json:$widgetCategoryList")
                        // Tabs are built only after a successful parse; a null reply or a JSON
                        // error leaves the fragment without pages.
                        onDataLoaded()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Adapter for the overflow categories. Its items hold only the tail of the category list,
     * while selectedIndex is an absolute page index and splitIndex is the offset between the two.
     */
    class InvisibleTabAdapter(
        private val context: Context, private val items: List<WidgetCategoryDetailBean>
    ) : RecyclerView.Adapter<InvisibleTabAdapter.InvisibleTabViewHolder>() {

        private var clickListener: InvisibleTabClickListener? = null
        private var selectedIndex: Int = 0
        private var splitIndex: Int = 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InvisibleTabViewHolder {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.widget_online_tab_item, parent, false)
            return InvisibleTabViewHolder(view)
        }

        /**
         * Example: with splitIndex 4 and selectedIndex 5, item 1 is highlighted; with
         * selectedIndex 2 the selected page is in the first row, so no item here is highlighted.
         */
        override fun onBindViewHolder(holder: InvisibleTabViewHolder, position: Int) {
            val titleView = holder.titleView as TextView
            val bgLayout = holder.bgLayout
            titleView.text = items[position].title
            if (selectedIndex >= splitIndex) {
                // 由于原始数据在 tablayout 被截断了，所以adapter传的 position 需要 +splitIndex
                bgLayout?.isSelected = selectedIndex - splitIndex == position
                if (selectedIndex - splitIndex == position) {
                    titleView.paint?.apply {
                        isFakeBoldText = true
                    }
                    titleView.setTextColor(context.resources.getColor(R.color.white))
                } else {
                    titleView.setTextColor(Color.parseColor("#666666"))
                    titleView.paint?.apply {
                        isFakeBoldText = false
                    }
                }
            } else {
                bgLayout?.isSelected = false
                titleView.setTextColor(Color.parseColor("#666666"))
                titleView.paint?.apply {
                    isFakeBoldText = false
                }
            }
            // Reports the local position; the fragment's listener adds splitIndex to reach the
            // page.
            holder.bgLayout.setOnClickListener {
                clickListener?.onTabClick(position)
            }
        }

        override fun getItemCount(): Int = items.size

        inner class InvisibleTabViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val titleView = itemView.findViewById<TextView>(R.id.tv_tab)
            val bgLayout = itemView.findViewById<FrameLayout>(R.id.fl_body)
        }

        /**
         * Rebinds every item, since both the old and the new highlight may need repainting.
         */
        fun setSelectedIndex(position: Int) {
            this.selectedIndex = position
            notifyDataSetChanged()
        }

        fun setSplitIndex(index: Int) {
            this.splitIndex = index
            notifyDataSetChanged()
        }

        fun setOnClickListener(listener: InvisibleTabClickListener) {
            this.clickListener = listener
        }

        interface InvisibleTabClickListener {
            fun onTabClick(position: Int)
        }
    }

    /**
     * Adapter for the first row. Its items start at category 0, so selectedTab and click positions
     * are page indexes with no offset.
     */
    class TabShowAdapter(
        private val context: Context, private val items: List<WidgetCategoryDetailBean>
    ) : RecyclerView.Adapter<TabShowAdapter.TabViewHolder>() {

        private var selectedTab = 0
        private var clickListener: TabClickListener? = null

        inner class TabViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val titleView = itemView.findViewById<TextView>(R.id.pop_tv_tab_title)
            val bgView = itemView.findViewById<RelativeLayout>(R.id.pop_tv_tab_bg)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_pop_tab, parent, false)
            return TabViewHolder(view)
        }

        /**
         * The selected item gets the selected background with white bold text, and the others get
         * grey text of normal weight; both states are set on every bind because views are
         * recycled.
         */
        override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
            val titleView = holder.titleView
            val bgView = holder.bgView
            titleView.text = items[position].title
            bgView.isSelected = selectedTab == position
            if (selectedTab == position) {
                holder.titleView.setTextColor(context.resources.getColor(R.color.white))
                holder.titleView.paint.apply {
                    isFakeBoldText = true
                }
            } else {
                holder.titleView.setTextColor(Color.parseColor("#666666"))
                holder.titleView.paint.isFakeBoldText = false
            }
            holder.bgView.setOnClickListener {
                clickListener?.onTabClick(position)
            }
        }

        override fun getItemCount(): Int = items.size

        /**
         * Only stores the index; callers must notify the adapter for the highlight to be redrawn.
         */
        fun setSelectedTab(position: Int) {
            this.selectedTab = position
        }

        interface TabClickListener {
            fun onTabClick(position: Int)
        }

        fun setOnClickListener(listener: TabClickListener) {
            clickListener = listener
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Unregisters from EventManager, ending the registration made in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventManager.unregister(this)
    }
}
