/*
 * Builds the home recommendation screen: a two-column grid of widget works whose first item is a
 * header holding an ad banner and a horizontal row of icon entries. initView inflates the header
 * and finds its views, and initData then fills the icon row and banner from the ad managers.
 * initData also seeds four placeholder works, requests the first page, and stacks the works
 * adapter under a header wrapper and a load-more wrapper. The response comes back through
 * onEventMessage as type 257 and replaces the shared works list in place. Sticky update events
 * rebuild the icon row or the banner, and banner auto-play follows resume and pause.
 */
package com.dorsalia.module.main.fragment

import android.app.Activity
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.dorsalia.lib.instrument.event.Event
import com.dorsalia.lib.instrument.event.EventManager
import com.dorsalia.lib.instrument.glide.GlideImageLoader
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback
import com.dorsalia.lib.instrument.permission.PermissionChecker
import com.dorsalia.lib.instrument.utils.StringUtils2
import com.dorsalia.module.common.view.ClickCounter
import com.dorsalia.module.main.R
import com.dorsalia.module.main.ad.HomeAdPolicyManager
import com.dorsalia.module.main.ad.IndexAdManager
import com.dorsalia.module.main.adapter.AdapterWrapper
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter
import com.dorsalia.module.main.adapter.ItemClickHelper
import com.dorsalia.module.main.adapter.LoadMoreAdapter
import com.dorsalia.module.main.adapter.ViewHolder
import com.dorsalia.module.main.api.LabelPairs
import com.dorsalia.module.main.bean.ad.HomeIconEntryDetailBean
import com.dorsalia.module.main.bean.ad.HomeIconEntryLatticeBean
import com.dorsalia.module.main.bean.ad.IndexAdDetailBean
import com.dorsalia.module.main.bean.diywidget.WidgetWorkListBean
import com.dorsalia.module.main.bean.diywidget.WidgetWorkPlugBean
import com.dorsalia.module.main.content.base.BaseLazyFragment
import com.dorsalia.module.main.manager.UgcRequestManager
import com.dorsalia.module.main.manager.base.PromotePopupManager
import com.dorsalia.module.main.manager.monitor.MonitorData
import com.dorsalia.module.main.manager.monitor.MonitorTracker
import com.dorsalia.module.main.statistics.WidgetPreviewEventKeys
import com.dorsalia.module.main.utils.BlurTransformation
import com.dorsalia.module.main.utils.CommonUtils
import com.dorsalia.module.main.view.BannerImageLoader
import com.dorsalia.module.main.view.banner.Banner
import com.dorsalia.module.main.view.banner.listener.OnBannerClickListener
import com.dorsalia.module.main.widget.ui.activity.previewwidget.DiyWidgetPreviewActivityV3
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeRecommendFragmentV2 : BaseLazyFragment(), View.OnClickListener {
  private lateinit var mIndexAdPolicyManager: IndexAdManager
  private lateinit var mHomeAdPolicyManager: HomeAdPolicyManager
  /**
   * Ads shown in the banner; initBanner reloads it on every call, and banner page positions index
   * straight into it for impression and click reports.
   */
  private var indexAds: List<IndexAdDetailBean> = ArrayList()
  private lateinit var mBanner: Banner
  private lateinit var mHomeIconRv: RecyclerView
  private lateinit var mHomeIconAdapter: BaseRecyclerAdapter<HomeIconEntryDetailBean>
  private lateinit var mAdapter: BaseRecyclerAdapter<WidgetWorkPlugBean>
  private lateinit var mLoadMoreWrapper: LoadMoreAdapter<WidgetWorkPlugBean>
  private lateinit var mRecyclerView: RecyclerView
  private lateinit var headerView: View
  /**
   * Stays null when the home ad policy has no config, and then initHomeIcons leaves the icon row
   * without an adapter.
   */
  private var iconEntryLattice: HomeIconEntryLatticeBean? = null
  private var counter: ClickCounter? = null

  private var floatContainer: RelativeLayout? = null

  /**
   * mAdapter holds this same list by reference, so it is cleared and refilled in place rather than
   * reassigned; a new list object would not reach the adapter.
   */
  private val widgetWorks: MutableList<WidgetWorkPlugBean> = ArrayList<WidgetWorkPlugBean>()
  private val disposables = CompositeDisposable()

  override fun getLayoutId(): Int {
    return R.layout.home_recommend_fragmentv2
  }

  override fun initView(savedInstanceState: Bundle?) {
    // initData uses these lateinit views, so they must be assigned here first; reading them
    // earlier throws UninitializedPropertyAccessException.
    mRecyclerView = findViewSafe(R.id.mRecyclerView) as RecyclerView
    // Inflated without a parent because it is not added to the layout directly but handed to
    // AdapterWrapper as the grid's header item.
    headerView = LayoutInflater.from(holdingActivity).inflate(R.layout.home_recommend_fragment_headerv2, null)
    mBanner = headerView.findViewById<Banner>(R.id.banner)
    mHomeIconRv = headerView.findViewById<RecyclerView>(R.id.home_icon_rv)
    mHomeIconRv.setLayoutManager(LinearLayoutManager(holdingActivity, LinearLayoutManager.HORIZONTAL, false))
    headerView.findViewById<TextView>(R.id.tv_recomment_label)?.setOnClickListener(this)
    headerView.findViewById<View>(R.id.view_test_entry)?.setOnClickListener(this)
  }

  override fun onEventMessage(event: Event) {
    super.onEventMessage(event)
    when (event.type) {
      257 -> {
        // Code 257 is the one given to the callback in requestWidgetWorks; a null payload leaves
        // the current list, placeholders included, unchanged.
        val list = event.data as WidgetWorkListBean?
        if (list != null) {
          widgetWorks.clear()
          widgetWorks.addAll(list.list)
          // The RecyclerView is attached to the outermost wrapper, so that is the adapter
          // notified.
          mLoadMoreWrapper.notifyDataSetChanged()
        }
      }
    }
  }

  override fun initData() {
    mIndexAdPolicyManager = IndexAdManager.getInstance()
    mHomeAdPolicyManager = HomeAdPolicyManager.getInstance()
    indexAds = mIndexAdPolicyManager.getAdList()
    // With no policy config, iconEntryLattice stays null and initHomeIcons draws nothing.
    val homeAdPolicy = mHomeAdPolicyManager.orLoadConfig
    if (homeAdPolicy != null) {
      iconEntryLattice = homeAdPolicy.data
    }
    initHomeIcons()
    initBanner()
    // The range 0..3 is inclusive, so four empty beans fill the grid until the response arrives;
    // their null id makes taps on them return early.
    for (i in 0..3) {
      widgetWorks.add(WidgetWorkPlugBean())
    }
    requestWidgetWorks()
    mAdapter = object : BaseRecyclerAdapter<WidgetWorkPlugBean>(requireContext(), R.layout.selection_tab_widget_item_for_author, widgetWorks) {
      override fun convert(holder: ViewHolder?, bean: WidgetWorkPlugBean?, position: Int) {
        bean!!
        holder!!
        val coverIv = holder.getView<ImageView>(R.id.imgCover)
        val userName = holder.getView<TextView>(R.id.tvTitle)
        val title = holder.getView<TextView>(R.id.widget_scan_num)
        val praiseIcon = holder.getView<ImageView>(R.id.widget_scan_icon)
        praiseIcon.setImageResource(R.drawable.ic_priase)
        val widgetCoverBg = holder.getView<ImageView>(R.id.cl_widget_bg)
        // The cover URL is built by prefixing coverPath with a fixed base address.
        GlideImageLoader.loadBitmapWithSize(this@HomeRecommendFragmentV2.context, "http://images.example/" + bean.coverPath, R.drawable.loading_img, R.drawable.loading_img, coverIv)
        widgetCoverBg.visibility = View.VISIBLE
        val bgPath = bean.bgPath
        // With an empty bgPath the background view is made visible but no image is loaded into it
        // here.
        if (!StringUtils2.isEmpty(bgPath)) {
          GlideImageLoader.loadWithTransformations(this@HomeRecommendFragmentV2.context, "http://images.example/" + bgPath, widgetCoverBg, BlurTransformation(this@HomeRecommendFragmentV2.context, 20))
        }
        // The nullable chain passes through toString, so a missing user or username shows the text
        // "null".
        userName.text = bean.user?.username.toString()

        // Returning true consumes the long press after the toast with the work id is shown.
        userName.setOnLongClickListener(View.OnLongClickListener {
          showLongToast("作品id：" + bean.id)
          true
        })
        title.text = bean.title.toString()
      }
    }


    mAdapter.setOnItemClickListener(object : ItemClickHelper.OnItemClickListener {
      override fun onItemClick(view: View?, viewHolder: RecyclerView.ViewHolder?, positionIn: Int) {
        // When the permission is missing, it is requested and the tap is dropped, so the user must
        // tap again after granting it.
        if (!PermissionChecker.checkSdCardPermission(holdingActivity, true)) {
          PermissionChecker.requestStoragePermission(holdingActivity)
          return
        }
        try {
          // The header occupies adapter position 0, so tapping position 3 opens widgetWorks[2];
          // any exception here, such as an out-of-range index, is caught and printed.
          val position = positionIn - 1 //why was reduced one, because has add a header view to adapter
          val workPlugBean = widgetWorks[position]
          if (workPlugBean.id == null) return
          // The same bean's JSON is passed both as the widget config and as the copied-authority
          // argument.
          DiyWidgetPreviewActivityV3.startActivity(context = requireContext(), widgetConfigJson = workPlugBean.toJSONString(), copiedWidgetAuthority = widgetWorks[position].toJSONString())
          MonitorTracker.getInstance().reportToUmeng(context!!, MonitorData.Builder().setReportType(WidgetPreviewEventKeys.clickedHomeSingleIcon).setMapKey("diy_widget_id_string").setMapValue(workPlugBean?.id.toString()).build())
        } catch (e: Exception) {
          e.printStackTrace()
        }
      }

      override fun onItemLongClick(view: View?, viewHolder: RecyclerView.ViewHolder?, position: Int): Boolean {
        return false
      }
    })
    // Wrapping order is mAdapter, then AdapterWrapper adding the header, then LoadMoreAdapter
    // adding the footer; only the outermost is set on the RecyclerView.
    val wrapper = AdapterWrapper(mAdapter)
    val manager: GridLayoutManager = GridLayoutManager(requireContext(), 2)
    wrapper.addHeaderView(headerView)
    mLoadMoreWrapper = LoadMoreAdapter(wrapper)
    // A bare View serves as the load-more view.
    mLoadMoreWrapper.setLoadMoreView(View(context))
    mLoadMoreWrapper.setFooterCreator(LoadMoreFooterCreator.instance)
    mRecyclerView.setLayoutManager(manager)
    mRecyclerView.setAdapter(mLoadMoreWrapper)
    mRecyclerView.addItemDecoration(WidgetItemDecoration())
    //初始化悬浮icon
    initFloatView()
  }


  /**
   * The float icon is shown only when a promote config exists and its floatView.isShow is true.
   * With a config whose isShow is false, the container keeps its layout visibility; with no config
   * it is hidden.
   */
  private fun initFloatView() {
    val imFlIcons = findViewSafe(R.id.iv_show_fuc) as ImageView?
    floatContainer = findViewSafe(R.id.fl_float_container) as RelativeLayout?
    val close = findViewSafe(R.id.iv_close_float) as ImageView?
    imFlIcons?.setOnClickListener(this)
    close?.setOnClickListener(this)
    val config = PromotePopupManager.get(holdingActivity).config
    if (config != null) {
      if (config.floatView.isShow) {
        floatContainer!!.visibility = View.VISIBLE
        //获取图标
        val iconUrl = config.floatView.url
        GlideImageLoader.loadAuto(context, iconUrl, imFlIcons
        )
      }
    } else {
      floatContainer!!.visibility = View.GONE
    }
  }

  override fun onClick(v: View) {
    when (v.id) {
      R.id.tv_recomment_label -> {
        showCounter()
      }
      // This branch does nothing on click.
      R.id.view_test_entry -> {
      }
      R.id.iv_close_float -> {
        // Hides the container only for this view instance; nothing here stores the choice.
        floatContainer!!.visibility = View.GONE
      }
      R.id.iv_show_fuc -> {
        // The click is reported before PromotePopupManager handles it.
        MonitorTracker.getInstance().reportToUmeng(
            holdingActivity,
            MonitorData.Builder()
                .setReportType("home_float_click")
                .build()
        )
        PromotePopupManager.get(holdingActivity).onFloatViewClick(holdingActivity)
      }
    }
  }


  /**
   * The counter is built once, with a threshold of 10, and every label tap calls click(). When
   * ClickCounter reports that threshold, CommonUtils.sendCrashBroadcast is called.
   */
  private fun showCounter() {
    if (counter == null) {
      counter = ClickCounter()
      counter!!.setThreshold(10)
      counter!!.setListener(object : ClickCounter.ClickCountListener {
        override fun onCount(counter: ClickCounter, count: Int, threshold: Int) {
        }

        override fun onThreshold(counter: ClickCounter, count: Int, threshold: Int) {
          CommonUtils.sendCrashBroadcast(getContext())
        }
      })
      counter!!.setEnabled(true)
    }
    counter!!.click()
  }


  private fun requestWidgetWorks() {
    // The callback gets WidgetWorkListBean, this fragment's event registry and code 257, matching
    // the case handled in onEventMessage.
    UgcRequestManager.getInstance().getCountdownListFirstPage(
        EventCodedBeanCallback(
            WidgetWorkListBean::class.java,
            getEventRegistry(),
            257
        ),
        LabelPairs.pair
    )
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Registration is attempted both here and in onViewCreated. onDestroyView unregisters, so a
    // recreated view registers again; the isRegistered check stops a second registration while the
    // first still holds.
    if (!EventManager.isRegistered(this)) {
      EventManager.register(this)
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    if (!EventManager.isRegistered(this)) {
      EventManager.register(this)
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    disposables.dispose()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    EventManager.unregister(this)
  }

  override fun onResume() {
    super.onResume()
    // Auto-play resumes only when the fragment is visible, but onPause always pauses it.
    if (isFragmentVisible()) {
      mBanner.resumeAutoPlay()
    }
  }

  override fun onPause() {
    super.onPause()
    mBanner.pauseAutoPlay()
  }

  /**
   * Because the subscription is sticky, an update event posted before registration is delivered as
   * soon as the fragment registers.
   */
  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  fun onUpdateHomeConfigEvent(event: Event?) {
    if (event is HomeAdPolicyManager.HomeIconUpdateEvent) {
      mHomeAdPolicyManager = HomeAdPolicyManager.getInstance()
      // Uses the in-memory config when one is loaded and falls back to the locally stored config
      // otherwise.
      iconEntryLattice = if (mHomeAdPolicyManager.config == null) {
        mHomeAdPolicyManager.loadLocalConfig().data
      } else {
        mHomeAdPolicyManager.config.data
      }
      initHomeIcons()
      EventManager.getSticky(HomeAdPolicyManager.HomeIconUpdateEvent::class.java)
    }
    if (event is IndexAdManager.IndexAdUpdateEvent) {
      mIndexAdPolicyManager = IndexAdManager.getInstance()
      initBanner()
      EventManager.getSticky(IndexAdManager.IndexAdUpdateEvent::class.java)
    }
  }

  /**
   * Each call builds a new adapter from the lattice's mini list, and a null lattice skips
   * everything. The decoration is added only while the count is 0, so repeated rebuilds do not
   * stack spacing.
   */
  private fun initHomeIcons() {
    if (iconEntryLattice != null) {
      val datas = iconEntryLattice!!.mini
      mHomeIconAdapter = object : BaseRecyclerAdapter<HomeIconEntryDetailBean>(holdingActivity, R.layout.home_content_top_item, datas) {
        override fun convert(holder: ViewHolder?, t: HomeIconEntryDetailBean, postion: Int) {
          val tv = holder?.getView<TextView>(R.id.tvTopIconTitle)
          val iv = holder?.getView<ImageView>(R.id.imgTopIcon)
          loadImage(t.icon, iv!!)
          tv!!.text = t.title
        }
      }
      mHomeIconAdapter.setOnItemClickListener(object : ItemClickHelper.OnItemClickListener {
        override fun onItemClick(view: View?, viewHolder: RecyclerView.ViewHolder?, position: Int) {
          // This adapter has no header, so the position indexes datas directly; afterwards the
          // tapped item's new-flag image, if present, is hidden.
          mHomeAdPolicyManager.clickHomeIcon(datas[position], activity, position)
          val flag = view?.findViewById<ImageView>(R.id.imgBottomIconNewFlag)
          if (flag != null) flag.visibility = View.INVISIBLE
        }

        override fun onItemLongClick(view: View?, viewHolder: RecyclerView.ViewHolder?, position: Int): Boolean {
          return false
        }
      })
      mHomeIconRv.setAdapter(mHomeIconAdapter)
      if (mHomeIconRv.itemDecorationCount == 0) mHomeIconRv.addItemDecoration(HomeIconItemDecoration())
    }
  }

  private fun loadImage(imgUrl: String, iv: ImageView) {
    // Values starting with "http" load remotely, and a ".gif" ending selects animated loading. Any
    // other value is looked up as a drawable name in the app package, so "ic_home" resolves to
    // R.drawable.ic_home; an unknown name yields id 0.
    if (imgUrl.startsWith("http")) {
      if (imgUrl.endsWith(".gif")) {
        GlideImageLoader.loadGifUrl(holdingActivity, imgUrl, iv)
      } else {
        GlideImageLoader.loadUrl(activity, imgUrl, iv)
      }
    } else {
      iv.setImageResource(resources.getIdentifier(imgUrl, "drawable", requireActivity().packageName))
    }
  }

  /**
   * Runs from initData and again on IndexAdUpdateEvent, and each time it reloads the ad list and
   * replaces the listeners. Pages advance every 3000 ms.
   */
  private fun initBanner() {
    indexAds = mIndexAdPolicyManager.getAdList()
    mBanner.setImageLoader(BannerImageLoader())
    mBanner.setImages(indexAds)
    mBanner.setDelayTime(3000)
    mBanner.setOnBannerClickListener(object : OnBannerClickListener {
      override fun onBannerClick(position: Int) {
        handleIndexAdClick(activity, position)
      }
    })
    mBanner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
      override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
      override fun onPageSelected(position: Int) {
        handleBannerPageSelected(position)
      }

      override fun onPageScrollStateChanged(state: Int) {}
    })
    startBanner()
  }

  private fun handleBannerPageSelected(position: Int) {
    // When the banner is off screen, auto-play is paused and no impression is reported for the
    // selected page.
    if (!isBannerVisible()) {
      mBanner.pauseAutoPlay()
      return
    }
    val bean = indexAds[position]
    mIndexAdPolicyManager.reportAdShow(bean)
    mIndexAdPolicyManager.recordShowMonitor(activity)
  }

  private fun isBannerVisible(): Boolean {
    // isShown requires the banner and all its ancestors to be visible, and getGlobalVisibleRect
    // returns false once it is fully clipped, for example when the header has scrolled out of
    // view.
    return mBanner.isShown && mBanner.getGlobalVisibleRect(Rect())
  }

  private fun handleIndexAdClick(activity: Activity?, position: Int) {
    // The page position indexes indexAds directly, so it relies on the banner's images being this
    // same list.
    val bean = indexAds[position]
    mIndexAdPolicyManager.clickIndexAd(activity, bean)
    mIndexAdPolicyManager.recordClickMonitor(this.activity)
  }

  protected fun startBanner() {
    mBanner.startAutoPlay()
    mBanner.setAutoPlay(true)
  }

  companion object {
    fun newInstance(): HomeRecommendFragmentV2 {
      return HomeRecommendFragmentV2()
    }
  }
}
