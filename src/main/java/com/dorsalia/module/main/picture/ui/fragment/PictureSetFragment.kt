/*
 * Hosts a three-page picture section and runs the contribute flow started from the push icon.
 * initView binds the views and forwards the pager's page callbacks into the tab strip. initData
 * then builds the navigator and the adapter, which read the lateinit views set in initView, so
 * initData has to run after initView. A contribute choice is stored in pendingTab and a
 * notification fetch is sent. The reply comes back through onEventMessage as event type 321, where
 * handleContributeStatus reads pendingTab back and opens a screen, shows a toast, opens a web page
 * or runs the forum post check.
 */
package com.dorsalia.module.main.picture.ui.fragment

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
import com.dorsalia.lib.instrument.utils.AndroidUtils
import com.dorsalia.lib.instrument.utils.IntentUtils
import com.dorsalia.lib.instrument.utils.ToastUtils
import com.dorsalia.lib.log.Logger
import com.dorsalia.module.common.app.BaseApplication
import com.dorsalia.module.main.R
import com.dorsalia.module.main.bbs.bean.ContributePostToggleBean
import com.dorsalia.module.main.bbs.ui.activity.BBSContributionPostActivity
import com.dorsalia.module.main.bbs.ui.dialog.ContributeDialog
import com.dorsalia.module.main.bean.user.ContributeStatus
import com.dorsalia.module.main.bean.user.NotifyDetailBean
import com.dorsalia.module.main.content.base.BaseLazyFragment
import com.dorsalia.module.main.fragment.BaseWorkShowFragment
import com.dorsalia.module.main.forum.api.ForumRepository
import com.dorsalia.module.main.manager.monitor.MonitorData
import com.dorsalia.module.main.manager.monitor.MonitorTracker
import com.dorsalia.module.main.manager.UserManager
import com.dorsalia.module.main.picture.ui.activity.PictureSearchActivity
import com.dorsalia.module.main.picture.ui.activity.contribute.ContributeClassificationActivity
import com.dorsalia.module.main.utils.CommonUtils
import com.dorsalia.module.main.utils.DensityUtils
import com.dorsalia.module.main.utils.ToastHelper
import com.dorsalia.module.main.view.ScaleTransitionPagerTitleView
import kotlinx.android.synthetic.main.pic_show_fragment.*
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.concurrent.atomic.AtomicInteger

/**
 * Serves as its own click listener, so onClick dispatches by view id for the push icon and the
 * close button that are wired to it.
 */
class PictureSetFragment : BaseLazyFragment(), View.OnClickListener {
    private lateinit var mCommonTabLayout: MagicIndicator
    private lateinit var mViewPager2: ViewPager2
    private lateinit var mAdapter: FragmentStateAdapter
    private var pushIcon: ImageView? = null
    private var currentTabIndex = 0

    private var userManager: UserManager? = null
    private var funContainer: RelativeLayout? = null

    /**
     * Tab titles by index; title i labels fragments[i] as added in setupViewPager, so both lists
     * must keep the same order and size.
     */
    private val titles = arrayOf("头像", "套图", "壁纸")
    /**
     * Holds the page fragments in adapter order, and the adapter hands out these same instances,
     * which lets setPictureSelection and setCurrentSelectionTab call into the live pages directly.
     */
    private val fragments = mutableListOf<Fragment>()

    // Action chosen in the contribute dialog: 0 avatar, 1 wallpaper, 2 set, 5 forum post
    private val pendingTab = AtomicInteger()

    /**
     * Builds the tab strip from titles. mCommonTabLayout must already be bound by initView,
     * because reading an unassigned lateinit property throws.
     */
    private fun initNavigator() {
        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                // Both the indicator and the title views are built with the application context
                // rather than the context passed in.
                val indicator = LinePagerIndicator(BaseApplication.getInstance())
                // MODE_EXACTLY draws the underline at the fixed 20dp lineWidth instead of
                // following the title's width.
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

            override fun getTitleView(context: Context, index: Int): IPagerTitleView? {
                val padding = DensityUtils.dpToPx(10f)
                val scaleTransitionPagerTitleView = ScaleTransitionPagerTitleView(BaseApplication.getInstance())
                scaleTransitionPagerTitleView.text = titles[index]
                scaleTransitionPagerTitleView.setPadding(padding, 0, padding, 0)
                scaleTransitionPagerTitleView.normalColor = Color.parseColor("#FF24262E")
                scaleTransitionPagerTitleView.selectedColor = Color.parseColor("#FF4FD0FF")
                // Tapping a title is the only user path to another page, since setupViewPager
                // turns off swiping. The pager's onPageSelected callback then moves the indicator.
                scaleTransitionPagerTitleView.setOnClickListener {
                    switchToPage(index)
                    currentTabIndex = index
                }
                return scaleTransitionPagerTitleView
            }
        }
        mCommonTabLayout.navigator = commonNavigator
    }

    private fun isContributor(): Boolean {
        // Counts as a contributor only when user info is present and marks the user as an
        // uploader; a null user is treated as not a contributor.
        var imUserBean = UserManager.getInstance().userInfo
        return imUserBean != null && imUserBean.isUgcUploader
    }

    /**
     * Reached from handleContributeStatus for choice 5 while loading is still shown, so each path
     * here ends with dismissLoading. Contributors go straight to the post screen. Other users
     * first need the server's post toggle to be enabled and then a passed binding check.
     */
    private fun onContributeClick() {
        if (isContributor()) {
            holdingActivity.dismissLoading()
            val intent = Intent(holdingActivity, BBSContributionPostActivity::class.java)
            startActivity(intent)
        } else {
            ForumRepository.getPostConfig()
                    .enqueue(object : Callback<ContributePostToggleBean> {
                        override fun onFailure(call: Call<ContributePostToggleBean>, t: Throwable) {
                            holdingActivity.dismissLoading()
                            ToastUtils.showToast("论坛发帖功能暂时关闭，请稍后再来")
                        }

                        override fun onResponse(call: Call<ContributePostToggleBean>, response: Response<ContributePostToggleBean>) {
                            holdingActivity.dismissLoading()
                            // Loading is dismissed before this check so it never stays up. The
                            // rest needs the fragment attached, because it reads resources and
                            // starts an activity.
                            if (!isAdded) return
                            // A response that is not successful gets the same toast as a failure.
                            if (response.isSuccessful) {
                                val bean = response.body()
                                if (bean != null && bean.isEnable) {
                                    if (userManager!!.checkBindingAndPrompt(holdingActivity, resources.getString(R.string.contribute_post_tip))) {
                                        val intent = Intent(holdingActivity, BBSContributionPostActivity::class.java)
                                        startActivity(intent)
                                    }
                                } else {
                                    // When the body turns posting off, its message is shown if
                                    // present. A null body falls back to the default text.
                                    val message = bean?.message ?: "论坛发帖功能暂时关闭，请稍后再来"
                                    ToastUtils.showToast(message)
                                }
                            } else {
                                ToastUtils.showToast("论坛发帖功能暂时关闭，请稍后再来")
                            }
                        }
                    })
        }
    }

    private fun requestNotifyDetail() {
        // Event code 321 is the type that onEventMessage routes to handleContributeStatus, so the
        // reply to this fetch is what acts on the pending contribute choice.
        userManager!!.fetchNotifications(EventCodedBeanCallback(NotifyDetailBean::class.java, eventRegistry, 321))
    }

    private fun switchToPage(position: Int) {
        Logger.logInfo("PictureSet ", "SwitchTo:pos:$position")
        // Setting currentItem fires the pager's onPageSelected registered in initView, which keeps
        // the tab indicator in step.
        mViewPager2.currentItem = position
    }

    /**
     * Opens page position and asks its fragment to switch to tab jumpTarget (-1 keeps the tab).
     * Calls that arrive before the views are bound are ignored.
     */
    fun setPictureSelection(position: Int, jumpTarget: Int) {
        if (!::mViewPager2.isInitialized) return
        (fragments[position] as BaseWorkShowFragment).setJumpTarget(jumpTarget)
        switchToPage(position)
    }

    private fun handleTabRequest(position: Int) {
        // Overwrites any earlier choice. If two choices come in before a reply, the reply acts on
        // the later one.
        pendingTab.getAndSet(position)

        // When ensureLoggedIn returns false, no fetch is sent and no loading is shown. The stored
        // value stays until the next choice replaces it.
        if (userManager!!.ensureLoggedIn(holdingActivity)) {
            requestNotifyDetail()
            holdingActivity.showLoading()
        }
    }

    private fun handleContributeStatus(event: Event) {
        // Example: tapping wallpaper stores 1, so this reply takes the branch that passes
        // wallPaperContributeStatus with contribute type 1.
        var tabIndex = pendingTab.get()
        val notifyDetailBean = event.data as NotifyDetailBean
        notifyDetailBean?.run {
            when (tabIndex) {
                0 -> {
                    holdingActivity.dismissLoading()
                    this.run {
                        processJump(avatarContributeStatus,
                                ContributeClassificationActivity::class.java, 0,
                                "http://redirect.internal.example/ugc_profile_contribute")
                    }
                }
                1 -> {
                    holdingActivity.dismissLoading()
                    this.run {
                        processJump(wallPaperContributeStatus,
                                ContributeClassificationActivity::class.java, 1,
                                "http://redirect.internal.example/ugc_wallpaper_contribute")
                    }
                }
                2 -> {
                    holdingActivity.dismissLoading()
                    this.run {
                        processJump(setContributeStatus,
                                ContributeClassificationActivity::class.java, 2,
                                "http://redirect.internal.example/rdt_elf_ugc_no_up")
                    }
                }
                // This branch leaves loading up, because onContributeClick dismisses it on each of
                // its own paths, including inside the network callbacks.
                5 -> {
                    onContributeClick()
                }
                else -> {
                    // Any other stored value only clears the loading indicator.
                    holdingActivity.dismissLoading()
                }
            }
        }
    }

    /**
     * Picks one of three outcomes from the status. When contribution is enabled, it opens clazz
     * with contribute_type set to contributeType. When disabled with isShowToast, it shows msg.
     * When disabled without it, it opens defaultUrl. A null status does nothing, and the callers
     * have already dismissed loading.
     */
    private fun processJump(contributeStatus: ContributeStatus?, clazz: Class<*>, contributeType: Int, defaultUrl: String) {
        if (contributeStatus != null) {
            if (contributeStatus.isEnableContribute) {
                val intent = Intent(holdingActivity, clazz)
                intent.putExtra("contribute_type", contributeType)
                IntentUtils.startActivity(holdingActivity, intent)
            } else {
                if (contributeStatus.isShowToast) {
                    showLongToast(contributeStatus.msg)
                } else {
                    CommonUtils.openWebPage(holdingActivity, defaultUrl)
                }
            }
        }
    }

    private fun initViews() {
        // Kept in a field so the iv_close branch of onClick can hide this container later.
        funContainer = fl_fun_container
        iv_close?.let {
            it.setOnClickListener(this)
        }
    }

    private fun setupViewPager() {
        // Insertion order fixes the page indices 0, 1 and 2, and these must line up with the
        // titles array.
        fragments.add(AvatarTagListFragment())
        fragments.add(SetTagShowFragment())
        fragments.add(WallPaperShowFragment())
        // Returns the prebuilt instances instead of creating new ones, so the pager shows the same
        // objects held in fragments.
        mAdapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }

            override fun getItemCount(): Int {
                return fragments.size
            }

        }
        mViewPager2.adapter = mAdapter
        mViewPager2.currentItem = 0
        // With swiping off, pages change only through tab clicks, setPictureSelection or other
        // code that sets currentItem.
        mViewPager2.isUserInputEnabled = false
    }

    override fun getLayoutId(): Int {
        return R.layout.pic_show_fragment
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Registration lets this fragment receive event types 321 and 273 in onEventMessage;
        // onDestroy undoes it.
        EventManager.register(this)

        AndroidUtils.getScreenHeight(activity)
        AndroidUtils.getScreenWidth(activity)

        mCommonTabLayout = tablayout as MagicIndicator
        pushIcon = iv_work_push

        // Sizes the spacer to the status bar height at full width, so the content below starts
        // under the status bar.
        val fixView = status_bar_fix!!
        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, com.dorsalia.lib.instrument.utils.ViewUtils.getStatusBarHeight())
        fixView.layoutParams = params

        pushIcon!!.setOnClickListener(this)
        mViewPager2 = fl_body as ViewPager2
        // Forwards each pager callback to the MagicIndicator, so the tab strip follows page
        // changes made in code.
        mViewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                mCommonTabLayout.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                mCommonTabLayout.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                mCommonTabLayout.onPageSelected(position)
            }
        })

        initViews()
    }

    override fun onEventMessage(event: Event) {
        super.onEventMessage(event)

        when (event.type) {
            321 -> {
                handleContributeStatus(event)
            }
            // Type 273 shows the contribution success dialog, then asks the user manager to
            // recheck login status.
            273 -> {
                ToastHelper.showDialogWithCallback(activity, R.drawable.contribute_avatar_or_wallpaper_succ_tip_show, null)
                userManager!!.checkLoginStatus(null)
            }
        }
    }

    override fun initData() {
        // userManager is set here, before any click or event handler dereferences it with !!. The
        // two init calls that follow rely on views bound in initView.
        userManager = UserManager.getInstance()
        initNavigator()
        setupViewPager()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_work_search -> {
                PictureSearchActivity.start(activity, false)
            }
            R.id.iv_work_push -> {
                MonitorTracker.getInstance()
                        .reportToUmeng(holdingActivity,
                                MonitorData.Builder()
                                        .setReportKey("common_contribute_click")
                                        .build()
                        )
                // The dialog gets the contributor flag. Each choice maps to a pendingTab code:
                // post 5, set 2, avatar 0 and wallpaper 1. Every choice except post must first
                // pass checkPhoneBound.
                ContributeDialog(holdingActivity, isContributor()).run {
                    setListener(object : ContributeDialog.ContributeListener {
                        override fun onPostClick() {
                            handleTabRequest(5)
                        }

                        override fun onSetClick() {
                            if (userManager!!.checkPhoneBound(holdingActivity)) {
                                handleTabRequest(2)
                            }
                        }

                        override fun onAvatarClick() {
                            if (userManager!!.checkPhoneBound(holdingActivity)) {
                                handleTabRequest(0)
                            }
                        }

                        override fun onWallpaperClick() {
                            if (userManager!!.checkPhoneBound(holdingActivity)) {
                                handleTabRequest(1)
                            }
                        }
                    })
                    show()
                }
            }
            R.id.iv_show_fuc -> {
                MonitorTracker.getInstance()
                        .reportToUmeng(holdingActivity,
                                MonitorData.Builder()
                                        .setReportKey("gallery_float_click")
                                        .build()
                        )
            }
            R.id.iv_close -> {
                // Hides the function container saved by initViews.
                funContainer!!.visibility = View.GONE
            }
        }
    }

    /**
     * Moves only the indicator to index, not the pager itself. For indices 1 and 2 it also passes
     * childIndex on as the page's jump target, while index 0 gets none.
     */
    fun setCurrentSelectionTab(index: Int, childIndex: Int) {
        Logger.logInfo("PicSetFrag", "setCurrentSelectionTab  index:$index child:$childIndex")
        mCommonTabLayout.onPageSelected(index)
        val fragment = fragments[index]
        when (index) {
            1 -> {
                (fragment as BaseWorkShowFragment).setJumpTarget(childIndex)
            }
            2 -> {
                (fragment as BaseWorkShowFragment).setJumpTarget(childIndex)
            }
            3 -> {
                (fragment as BaseWorkShowFragment).setJumpTarget(childIndex)
            }
        }
    }

    companion object {
        @JvmField
        var lastTabIndex = 0

        /** Sort order of the wallpaper list the user currently sees. */
        @JvmField
        var currentSortType = 0

        @JvmStatic
        fun newInstance(): PictureSetFragment {
            return PictureSetFragment()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in initView, so events stop reaching this fragment once it is
        // destroyed.
        EventManager.unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
