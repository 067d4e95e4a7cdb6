/*
 * Shows a four-tab screen (forum, avatar, set, wallpaper) whose pages sit in a ViewPager2 under a
 * MagicIndicator tab strip, with search and contribute buttons in the header. A tab click moves
 * the pager, and the pager's page-change callback forwards scroll and selection to the indicator,
 * which keeps the two in step. The contribute button opens a dialog. The chosen kind is stored in
 * pendingAction and a notify-detail request is sent. Its result comes back as event 321 on the
 * event bus, and handleEvent then opens a classification screen, a toast, a URL or the forum post
 * flow.
 */
package com.dorsalia.module.main.fragment

import com.dorsalia.module.main.utils.CommonUtils
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.dorsalia.lib.instrument.event.Event
import com.dorsalia.lib.instrument.event.EventManager
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback
import com.dorsalia.lib.instrument.utils.IntentUtils
import com.dorsalia.lib.instrument.utils.ViewUtils
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.R
import com.dorsalia.module.main.activity.ContributeClassificationActivity
import com.dorsalia.module.main.activity.PictureSearchActivity
import com.dorsalia.module.main.bbs.bean.ContributePostToggleBean
import com.dorsalia.module.main.bbs.fragment.BBSPostListFragment
import com.dorsalia.module.main.bbs.ui.activity.BBSContributionPostActivity
import com.dorsalia.module.main.bbs.ui.dialog.ContributeDialog
import com.dorsalia.module.main.bean.user.ContributeStatus
import com.dorsalia.module.main.bean.user.NotifyDetailBean
import com.dorsalia.module.main.content.base.BaseFragment
import com.dorsalia.module.main.http.api.PostApi
import com.dorsalia.module.main.manager.ElfUserManager
import com.dorsalia.module.main.manager.monitor.MonitorData
import com.dorsalia.module.main.manager.monitor.MonitorManager
import com.dorsalia.module.main.utils.DensityUtils
import com.dorsalia.module.main.utils.DialogUtils
import com.dorsalia.module.main.view.ScaleTransitionPagerTitleView
import java.util.concurrent.atomic.AtomicInteger
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * One onClick serves the header search and contribute buttons and the floating panel's icons,
 * which are told apart by view id.
 */
class PictureSetFragment : BaseFragment(), View.OnClickListener {

    private lateinit var tabIndicator: MagicIndicator
    private lateinit var viewPager: ViewPager2
    /**
     * The last tab chosen by a title click or by setCurrentSelectionTab.
     */
    private var currentTab = 0
    /**
     * Index order must match the fragments list and createPage, because a title index is used
     * directly as a pager position.
     */
    private val tabTitles = arrayOf("论坛", "头像", "套图", "壁纸")
    /**
     * Holds the page instance most recently handed out for each position, so its contents change
     * when the adapter asks for a page again.
     */
    private val fragments = mutableListOf<Fragment>()
    private lateinit var pagerAdapter: FragmentStateAdapter

    /** 权限校验 监听 */
    private var userManager: ElfUserManager? = null

    /** 顶部 + */
    private var pushButton: ImageView? = null

    /** 顶部搜索 */
    private var searchButton: ImageView? = null

    /**
     * Floating panel that the iv_close icon hides; it is looked up in initFunContainer.
     */
    private var funContainer: RelativeLayout? = null

    override fun getLayoutId(): Int {
        return R.layout.pic_show_fragment
    }

    override fun initView(bundle: Bundle?) {
        EventManager.register(this)
        ViewUtils.setTranslucent(activity)
        ViewUtils.setDarkText(activity)
        // Must be set before initData runs, because initTabNavigator attaches its navigator to
        // this view.
        tabIndicator = findView(R.id.tablayout) as MagicIndicator
        searchButton = findView(R.id.iv_work_search) as ImageView?
        pushButton = findView(R.id.iv_work_push) as ImageView?
        val statusBarFix = findView(R.id.status_bar_fix)!!
        statusBarFix.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            ViewUtils.getStatusBarHeight()
        )
        searchButton!!.setOnClickListener(this)
        pushButton!!.setOnClickListener(this)

        viewPager = findView(R.id.fl_body) as ViewPager2
        // The pager is the single source of page changes: title clicks and setCurrentSelectionTab
        // only move the pager, and these overrides relay each change to the indicator so its line
        // and colours follow.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                tabIndicator.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                tabIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                tabIndicator.onPageSelected(position)
            }
        })
        initFunContainer()
    }

    /**
     * Type 321 is the code requestNotifyDetail gives its callback, so its data is a
     * NotifyDetailBean. Both branches rely on userManager, which initData sets.
     */
    override fun handleEvent(event: Event) {
        super.handleEvent(event)
        when (event.type) {
            321 -> handleContributeNotify(event)
            273 -> {
                DialogUtils.showImageDialog(
                    activity,
                    R.drawable.contribute_avatar_or_wallpaper_succ_tip_show,
                    null
                )
                // Clears the contribute state on the user manager after the success image dialog
                // is shown.
                userManager!!.updateContributeState(null)
            }
        }
    }

    /**
     * userManager is assigned before the tab strip and pager are built, and every later path that
     * reaches userManager!! needs it.
     */
    override fun initData() {
        userManager = ElfUserManager.getInstance()
        initTabNavigator()
        initViewPager()
    }

    /** 投稿类型：0 头像，1 壁纸，2 套图，5 论坛发帖 */
    private val pendingAction = AtomicInteger()

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_work_search -> {
                PictureSearchActivity.start(activity, false)
            }
            R.id.iv_work_push -> {
                MonitorManager.getInstance().report(
                    holdingActivity, MonitorData.Builder().setEventId(
                        "common_contribute_click"
                    ).build()
                )
                // isUgcUploader is passed so the dialog can depend on whether the cached user is
                // an uploader.
                val dlg = ContributeDialog(holdingActivity, isUgcUploader())
                dlg.setListener(object : ContributeDialog.ContributeDialogListener {
                    // Forum posting skips checkContributePermission here, because its checks run
                    // later in openContributePost.
                    override fun onPostClick() {
                        onActionSelected(5)
                    }

                    override fun onSetClick() {
                        if (userManager!!.checkContributePermission(holdingActivity)) {
                            onActionSelected(2)
                        }
                    }

                    override fun onAvatarClick() {
                        if (userManager!!.checkContributePermission(holdingActivity)) {
                            onActionSelected(0)
                        }
                    }

                    override fun onWallpaperClick() {
                        if (userManager!!.checkContributePermission(holdingActivity)) {
                            onActionSelected(1)
                        }
                    }
                })
                dlg.show()
            }
            // This icon only reports a monitor event and opens nothing.
            R.id.iv_show_fuc -> {
                MonitorManager.getInstance().report(
                    holdingActivity, MonitorData.Builder().setEventId(
                        "gallery_float_click"
                    ).build()
                )
            }
            R.id.iv_close -> {
                funContainer!!.visibility = View.GONE
            }
        }
    }

    /**
     * The code is stored before the login check, so a failed check still leaves it in
     * pendingAction; the request and loading dialog follow only when checkLogin returns true.
     */
    private fun onActionSelected(tab: Int) {
        pendingAction.getAndSet(tab)
        if (userManager!!.checkLogin(holdingActivity)) {
            requestNotifyDetail()
            holdingActivity.showLoadingDialog()
        }
    }

    /**
     * The close icon may be absent, so its listener is set through a safe call, while funContainer
     * is later dereferenced with !! in onClick.
     */
    private fun initFunContainer() {
        funContainer = findView(R.id.fl_fun_container) as RelativeLayout?
        val iv_close = findView(R.id.iv_close) as ImageView?
        iv_close?.setOnClickListener(this)
    }

    /**
     * Setting currentItem makes the pager's callback update the indicator when the position
     * changes.
     */
    private fun switchTo(pos: Int) {
        Logger.logDebug("PictureSet ", "SwitchTo:pos:$pos")
        viewPager.currentItem = pos
    }

    /**
     * The order must match tabTitles: index 0 forum, 1 avatar, 2 set, 3 wallpaper. createFragment
     * returns these instances the first time; a page asked for again gets a new instance, which is
     * stored in the list at that position.
     */
    private fun initViewPager() {
        fragments.add(BBSPostListFragment.newInstance())
        fragments.add(AvatarShowFragment())
        fragments.add(SetShowFragment())
        fragments.add(WallPaperShowFragment())

        pagerAdapter = object : FragmentStateAdapter(this) {
            // Positions already served once. The first request for a position returns the prebuilt
            // instance; any later request gets a fresh page from createPage. For example, a second
            // request for position 2 builds a new SetShowFragment and stores it at fragments[2].
            private val created = mutableSetOf<Int>()
            override fun createFragment(position: Int): Fragment =
                if (created.add(position)) fragments[position]
                else createPage(position).also { fragments[position] = it }
            // The count comes from the list, so it is 4 and matches tabTitles.size in the
            // navigator adapter.
            override fun getItemCount(): Int = fragments.size
        }

        viewPager.adapter = pagerAdapter
        viewPager.currentItem = 0
        // Swiping is disabled, so pages change only through title clicks or
        // setCurrentSelectionTab.
        viewPager.isUserInputEnabled = false
    }

    /**
     * Must build the same page types as initViewPager at each index. Position 3, and any position
     * above it, falls to the wallpaper page.
     */
    private fun createPage(position: Int): Fragment = when (position) {
        0 -> BBSPostListFragment.newInstance()
        1 -> AvatarShowFragment()
        2 -> SetShowFragment()
        else -> WallPaperShowFragment()
    }

    private fun initTabNavigator() {
        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = tabTitles.size
            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(BaseApplication.getInstance())
                // MODE_EXACTLY gives the line the fixed lineWidth of 20dp, not the width of the
                // title, and the 10dp radius rounds the ends of the 3dp-high line.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = DensityUtils.dpToPx(3f).toFloat()
                indicator.lineWidth = DensityUtils.dpToPx(20f).toFloat()
                indicator.roundRadius = DensityUtils.dpToPx(10f).toFloat()
                indicator.yOffset = 0f
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(Color.parseColor("#56d0ff"))
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val application = BaseApplication.getInstance()
                val titleView = ScaleTransitionPagerTitleView(application)
                val dp10 = DensityUtils.dpToPx(10f)
                titleView.setText(tabTitles[index])
                titleView.setPadding(dp10, 0, dp10, 0)
                titleView.normalColor = Color.parseColor("#FF24262E")
                titleView.selectedColor = Color.parseColor("#FF4FD0FF")
                // index is captured per title. Clicking title 3 calls switchTo(3), so the pager
                // shows the wallpaper page and its callback moves the indicator.
                titleView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        switchTo(index)
                        currentTab = index
                    }
                })
                return titleView
            }
        }

        tabIndicator.navigator = commonNavigator
    }

    /**
     * Returns false when no user detail is cached, so an unknown user is treated as a
     * non-uploader.
     */
    private fun isUgcUploader(): Boolean {
        val login = ElfUserManager.getInstance()
        val newElfUserInfoDetailBean = login.getUserInfoDetail()
        return newElfUserInfoDetailBean != null && newElfUserInfoDetailBean.isUgcUploader
    }

    /**
     * Expects the loading dialog to be showing and closes it on each path. Uploaders go straight
     * to the post screen. Other users first need the server toggle to be enabled and
     * checkPostPermission to pass.
     */
    private fun openContributePost() {
        if (isUgcUploader()) {
            holdingActivity.dismissLoadingDialog()
            startActivity(Intent(holdingActivity, BBSContributionPostActivity::class.java))
        } else {
            PostApi.instance.getContributePostToggle()
                .enqueue(object : Callback<ContributePostToggleBean> {
                    override fun onFailure(call: Call<ContributePostToggleBean>, t: Throwable) {
                        holdingActivity.dismissLoadingDialog()
                        ToastUtils.show("论坛发帖功能暂时关闭，请稍后再来")
                    }

                    override fun onResponse(
                        call: Call<ContributePostToggleBean>,
                        response: Response<ContributePostToggleBean>
                    ) {
                        // The loading dialog is dismissed before the isAdded check, so it is
                        // closed even when the fragment has detached and the rest of the response
                        // is skipped.
                        holdingActivity.dismissLoadingDialog()
                        if (!isAdded) return
                        if (response.isSuccessful) {
                            val contributePostToggleBean = response.body()
                            if (contributePostToggleBean?.isEnable == true) {
                                if (userManager!!.checkPostPermission(
                                        holdingActivity,
                                        resources.getString(R.string.contribute_post_tip)
                                    )
                                ) {
                                    startActivity(Intent(holdingActivity, BBSContributionPostActivity::class.java))
                                }
                            } else {
                                // A null body or a disabled toggle with no message both fall back
                                // to the fixed closed-forum toast.
                                val msg = contributePostToggleBean?.message
                                    ?: "论坛发帖功能暂时关闭，请稍后再来"
                                ToastUtils.show(msg)
                            }
                        } else {
                            ToastUtils.show("论坛发帖功能暂时关闭，请稍后再来")
                        }
                    }
                })
        }
    }

    private fun requestNotifyDetail() {
        // The callback posts its result on eventBus with code 321, which handleEvent routes to
        // handleContributeNotify.
        val callbackListener = EventCodedBeanCallback(NotifyDetailBean::class.java, eventBus, 321)
        userManager!!.getNotifyDetail(callbackListener)
    }

    /**
     * Reads pendingAction as it is when the reply arrives. For actions 0 to 2 the matching status
     * is picked. If contributing is enabled, the classification screen opens with contribute_type
     * set to the action. Otherwise a toast is shown when isShowToast is set, and the kind's URL is
     * opened when it is not.
     */
    private fun handleContributeNotify(event: Event) {
        val action = pendingAction.get()
        val notifyDetailBean = event.data as NotifyDetailBean
        // Action 5 leaves the loading dialog to openContributePost, which closes it on its own
        // paths.
        if (action != 5) {
            holdingActivity.dismissLoadingDialog()
            val contributeType: Int
            var contributeStatus: ContributeStatus? = null
            var target: Class<ContributeClassificationActivity>? = null
            var url: String? = null
            when (action) {
                0 -> {
                    contributeStatus = notifyDetailBean.avatarContributeStatus
                    target = ContributeClassificationActivity::class.java
                    contributeType = 0
                    url = "http://redirect.internal.example/ugc_profile_contribute"
                }
                1 -> {
                    contributeStatus = notifyDetailBean.wallPaperContributeStatus
                    target = ContributeClassificationActivity::class.java
                    contributeType = 1
                    url = "http://redirect.internal.example/ugc_wallpaper_contribute"
                }
                2 -> {
                    contributeStatus = notifyDetailBean.setContributeStatus
                    target = ContributeClassificationActivity::class.java
                    contributeType = 2
                    url = "http://redirect.internal.example/rdt_elf_ugc_no_up"
                }
                else -> contributeType = -1
            }
            // A null status for the chosen kind also ends the flow with nothing opened.
            if (contributeStatus != null) {
                if (contributeStatus.isEnableContribute) {
                    val intent = Intent(holdingActivity, target)
                    // For example, action 1 with an enabled wallpaper status starts the
                    // classification screen with contribute_type 1.
                    intent.putExtra("contribute_type", contributeType)
                    IntentUtils.startActivity(holdingActivity, intent)
                } else {
                    if (contributeStatus.isShowToast) {
                        showToast(contributeStatus.msg)
                        return
                    } else {
                        CommonUtils.openUrl(holdingActivity, url)
                    }
                }
            }
        } else {
            // 发帖
            openContributePost()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Registered in initView, so the fragment keeps receiving events until it is destroyed,
        // including while its view is torn down.
        EventManager.unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The pager is switched to the tab and the indicator moved with it. Tabs 1 to 3 are cast
     * to BaseWorkShowFragment, which holds for the list built in initViewPager. The tab must be
     * within 0..3, or fragments[tab] throws.
     */
    fun setCurrentSelectionTab(tab: Int, rank: Int) {
        Logger.logDebug("PicSetFrag", "setCurrentSelectionTab  index:$tab child:$rank")
        // ViewPager2 reports no selection when it is already on the requested page, so this direct
        // call keeps the indicator in step in that case too.
        tabIndicator.onPageSelected(tab)
        switchTo(tab)
        currentTab = tab
        // Looks up the instance currently held in the list, which after a page is recreated is the
        // newest one createFragment returned.
        val fragment = fragments[tab]
        when (tab) {
            // rank is passed to the page to pick one of its child sections; tab 0, the forum,
            // takes no rank.
            1 -> { // 头像
                (fragment as BaseWorkShowFragment).setCurrentChild(rank)
            }
            2 -> { // 套图
                (fragment as BaseWorkShowFragment).setCurrentChild(rank)
            }
            3 -> { // 壁纸
                (fragment as BaseWorkShowFragment).setCurrentChild(rank)
            }
            else -> {
            }
        }
    }

    companion object {
        @JvmField
        var currentIndex = 0

        @JvmStatic
        fun newInstance(): PictureSetFragment {
            return PictureSetFragment()
        }
    }
}
