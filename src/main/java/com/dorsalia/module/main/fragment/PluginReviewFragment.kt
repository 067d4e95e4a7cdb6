/*
 * Shows three review-state pages, each a PluginReviewStateFragment created with its own state key,
 * in a SafeViewPager kept in step with an icon-only CommonTabLayout. initView sizes the tab bar
 * margins from the screen width, builds the tabs and wires the two listeners, while initData
 * creates the pages and attaches the FragmentStatePagerAdapter. The adapter reads fragmentList and
 * tabs, so both must exist before the pager first asks for pages. currentTab holds the shared
 * selected index: a swipe updates the tab bar, a tab tap moves the pager, and both post the same
 * refresh event through EventManager, with which the fragment registers in onCreate and
 * unregisters in onDestroyView.
 */
package com.dorsalia.module.main.fragment

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.dorsalia.lib.instrument.event.Event
import com.dorsalia.lib.instrument.event.EventManager
import com.dorsalia.lib.instrument.utils.AndroidUtils
import com.dorsalia.module.main.R
import com.dorsalia.module.main.bean.TabEntity
import com.dorsalia.module.main.content.base.BaseLazyFragment
import com.dorsalia.module.main.view.SafeViewPager
import com.dorsalia.module.main.view.flycoTabLayout.CommonTabLayout
import com.dorsalia.module.main.view.flycoTabLayout.CustomTabEntity
import com.dorsalia.module.main.view.flycoTabLayout.OnTabSelectListener

class PluginReviewFragment : BaseLazyFragment() {
    private lateinit var tabLayout: CommonTabLayout
    private lateinit var viewPager: SafeViewPager
    private var currentTab = 0
    private val tabEntities = ArrayList<CustomTabEntity>()
    /**
     * Both icon arrays are indexed by tab position and need at least as many entries as tabs.
     */
    private val iconsNormal = intArrayOf(R.drawable.my_work_status_pass_normal, R.drawable.my_work_status_eleminate_normal, R.drawable.my_work_status_examine_normal)
    private val iconsSelected = intArrayOf(R.drawable.my_work_status_pass_selected, R.drawable.my_work_status_eleminate_selected, R.drawable.my_work_status_examine_selected)
    private lateinit var denyFragment: PluginReviewStateFragment
    private lateinit var fragmentList: ArrayList<BaseLazyFragment>
    private lateinit var pagerAdapter: PluginReviewPagerAdapter
    private lateinit var passFragment: PluginReviewStateFragment
    private lateinit var tabs: ArrayList<String>
    private lateinit var waitFragment: PluginReviewStateFragment

    override fun getLayoutId(): Int = R.layout.fragment_plugin_review

    override fun initView(savedInstanceState: Bundle?) {
        tabLayout = findViewSafe(R.id.plugin_review_tab) as CommonTabLayout
        // The left and right margins are scaled from the screen width using the constants 84 and
        // 76, so the tab bar resizes with the device.
        val layoutParams = tabLayout.layoutParams as ViewGroup.MarginLayoutParams
        val screenWidth = AndroidUtils.getScreenWidth(holdingActivity)
        layoutParams.leftMargin = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(screenWidth, 84)
        layoutParams.rightMargin = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(screenWidth, 76)

        viewPager = findViewSafe(R.id.plugin_review_vp) as SafeViewPager

        initTabs()
        setupListeners()
    }

    override fun initData() {
        fragmentList = ArrayList()
        // List order must match the icon order in iconsNormal and iconsSelected, since tab i and
        // page i are paired by index.
        passFragment = PluginReviewStateFragment.newInstance("pass_user")
        denyFragment = PluginReviewStateFragment.newInstance("deny_user")
        waitFragment = PluginReviewStateFragment.newInstance("wait_user")
        fragmentList.add(passFragment)
        fragmentList.add(denyFragment)
        fragmentList.add(waitFragment)

        //初始化viewpager的适配器
        pagerAdapter = PluginReviewPagerAdapter(childFragmentManager)
        viewPager.adapter = pagerAdapter
        // With a limit of three, every page stays alive beside the current one, so the state
        // adapter does not destroy and re-create pages on tab switches.
        viewPager.offscreenPageLimit = fragmentList.size
        // Shows currentTab in the tab bar (0 on first run); the pager starts at item 0, so both
        // agree.
        tabLayout.currentTab = currentTab
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventManager.register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventManager.unregister(this)
    }

    private fun setupListeners() {
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                currentTab = position
                tabLayout.currentTab = currentTab
                //刷新
                postRefreshEvent()
            }

        })

        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                currentTab = position
                // false skips the scroll animation; when the page actually changes, the pager's
                // onPageSelected also runs, so the refresh event is posted from both listeners.
                viewPager.setCurrentItem(currentTab, false)
                postRefreshEvent()
            }

            override fun onTabReselect(position: Int) {
            }

        })
        // Posts the event once during setup, before any selection has happened.
        postRefreshEvent()
    }

    private fun initTabs() {
        tabs = ArrayList()
        // Empty titles give icon-only tabs, and the number of entries here fixes the tab count at
        // three.
        tabs.add("")
        tabs.add("")
        tabs.add("")
        // tabEntities is a field that outlives the view, so clearing it keeps it at three entries
        // if initView runs again for a new view.
        if (tabEntities.size > 0) tabEntities.clear()
        for (i in tabs.indices) {
            // TabEntity takes the title, then the selected icon, then the normal icon.
            tabEntities.add(TabEntity(tabs[i], iconsSelected[i], iconsNormal[i]))
        }
        tabLayout.setTabData(tabEntities)
        tabLayout.notifyDataSetChanged()
    }

    private fun postRefreshEvent() {
        EventManager.post(Event.obtain(1603) as Event)
    }

    /**
     * Declared inner so it reads the outer fragmentList and tabs on every call; getItem hands back
     * the pre-built instances rather than creating new ones.
     */
    inner class PluginReviewPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        override fun getCount(): Int = fragmentList.size
        override fun getItem(position: Int): Fragment = fragmentList[position]
        override fun getPageTitle(position: Int): CharSequence = tabs[position]
    }
}
